/*
 * Shows a modal notice with wrapped text in a scrolling list and one or two buttons, drawn from
 * the UI_Cover sprite sheet. The constructor wraps content into lines, reads layout rectangles
 * from a sprite frame and feeds the lines to the inner TextList. paint draws the panels, the list
 * and the buttons, and the pointer handlers record which button or the list was pressed. A release
 * inside the same button passes 10 (OK) or 11 (cancel) to the callback and hides the dialog.
 * Holding OK long enough instead turns off MGC2Cover.forceUpdate and reports 11.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class TextDialogCover extends Notification {

	private static final int contentLength = 990;

	public String content;
	public String[] options;
	private FairyFont font;
	public ArrayList<String> lines;

	public Playerr anim;
	public CollisionArea[] area;
	public Playerr button;

	public TextList list;
	private boolean listPressed;
	private boolean okPressed;
	private boolean cancelPressed;
	private long pressOKTime;

	public TextDialogCover(FairyFont font, int fontSize, String content,
			String... options) {
		this.content = content;
		this.options = options;
		this.font = font;
		// The font is shared through MGC2MapManager, so this size stays set until paint and
		// drawItem set their own sizes again.
		font.setSize(fontSize);
		int w = (int) font.getWidth(content);
		int l = w / contentLength + (w % contentLength != 0 ? 1 : 0);
		// The wrapped lines become the list's data, one list item per line.
		lines = font.cutLine(content, 990 - 36, true);
		anim = new Playerr(Sys.spriteRoot + "UI_Cover"
				+ MGC2MapManager.getLanResStr(), true, true, true);
		// These collision areas give the layout: 0, 1 and 5 are painted as nine-patch panels, 5
		// also bounds the list, 4 holds the single button, and 2 and 3 hold the OK and cancel
		// pair.
		area = anim.getAction(0).getFrame(5).getReformedCollisionAreas();
		button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true);
		list = new TextList(area[5].bigger(-36, -36), lines, fontSize);
		appear = smallPanel;
	}

	public static void showTextDialog(final Callback callback,
			final int fontSize, final String content, final String... options) {
		// Construction loads sprites and changes the shared font, so it is posted to run on the
		// libGDX render thread. Callers return at once, and the dialog appears on a later frame.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				TextDialogCover msg = new TextDialogCover(
						MGC2MapManager.instance.font, fontSize, content, options);
				msg.setCallback(callback);
				MGC2MapManager.addNotification(msg);
			}
		});
	}

	@Override
	public void paint(Graphics g, float cx, float cy) {
		super.paint(g, cx, cy);
		anim.getAction(1).getFrame(1).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(6).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(7).paintNinePatch(g, area[5]);

		g.setColor(0x444444, g.a);
		list.paint(g, 0, 0);
		g.setColor(0xffffff, g.a);

		if (options.length == 1) {
			button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g,
					area[4]);
			font.setSize(28);
			// The label sits 40 right of the button centre and 8 up while released, so it drops 8
			// pixels while the button is held.
			font.drawBorderedStringWidth(g, options[0],
					40 + area[4].centerX(),
					area[4].centerY() + (okPressed ? 0 : -8),
					3, 0x138200, 0xffffff, 2);
		} else if (options.length == 2) {
			button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g,
					area[2]);
			button.getAction(25).frames[cancelPressed ? 1 : 0].paintFrame(g,
					area[3]);
			font.setSize(28);
			font.drawBorderedStringWidth(g, options[0],
					40 + area[2].centerX(),
					area[2].centerY() + (okPressed ? 0 : -8),
					3, 0x138200, 0xffffff, 2);
			font.drawBorderedStringWidth(g, options[1],
					40 + area[3].centerX(),
					area[3].centerY() + (cancelPressed ? 0 : -8),
					3, 0xd72020, 0xffffff, 2);
		}

		// holding OK for more than five seconds cancels the forced update
		if (pressOKTime > 0
				&& System.currentTimeMillis() - pressOKTime > 5000
				&& okPressed) {
			// This check runs only inside paint, so it fires on the first frame after 5000 ms
			// while OK is still held, not on a timer. Zeroing pressOKTime stops it from firing
			// again on later frames.
			pressOKTime = 0;
			MGC2Cover.forceUpdate = false;
			ToastMessage.showToast("cancel update!");
			if (callback != null) {
				callback.callback(11);
			}
			if (MGC2MapManager.instance != null)
				MGC2MapManager.instance.setActionTriggered();
			hide(true);
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public class TextList extends List {

		private ArrayList<String> lines;
		public int fontSize;
		public float itemHeight;
		public float itemWidth;

		public TextList(CollisionArea area, ArrayList<String> lines,
				int fontSize) {
			super(area);
			itemWidth = area.width;
			this.fontSize = fontSize;
			// Each line gets fontSize + 3 of height; for example, size 28 gives 31 per line.
			itemHeight = fontSize + 3;
			this.lines = lines;
			// The fields above must be set before this call, because each TextListItem copies
			// itemHeight when it is built.
			initData();
		}

		@Override
		public void initData() {
			for (int i = 0; i < lines.size(); i++) {
				items.add(new TextListItem(lines.get(i)));
			}
			setListItems(items, itemHeight, 1, true);
		}

		class TextListItem extends ListItem {
			public String content;

			public TextListItem(String content) {
				itemSize = itemHeight;
				this.content = content;
			}

			@Override
			public void drawItem(Graphics g, float cx, float cy) {
				super.drawItem(g, cx, cy);
				font.setSize(fontSize);
				// Subtracting half of itemWidth and itemHeight moves drawing to the item's
				// top-left corner. The prefix uses the same grey that paint sets before the list.
				font.drawStringWithColor(g, "#444444" + this.content, cx - 0.5f
						* itemWidth, cy - 0.5f * itemHeight,
						20, 99999);
			}

			@Override
			public void clear() {

			}
		}
	}

	@Override
	public void clear() {
		// The null checks let clear run more than once without error.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (button != null) {
			button.clear();
			button = null;
		}
	}

	@Override
	public boolean pointerPressed(float xInButton, float yInButton) {
		if (options.length == 1) {
			if (area[4].contains(xInButton, yInButton)) {
				okPressed = true;
				SoundPlayer.play("btn_bubble2");
				pressOKTime = System.currentTimeMillis();
			}
		} else if (options.length == 2) {
			if (area[2].contains(xInButton, yInButton)) {
				okPressed = true;
				SoundPlayer.play("btn_bubble2");
				pressOKTime = System.currentTimeMillis();
			} else if (area[3].contains(xInButton, yInButton)) {
				cancelPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}
		// A press inside the text area arms the list, and drags and the release are then forwarded
		// to it until pointerReleased clears the flag.
		if (area[5].contains(xInButton, yInButton)) {
			listPressed = true;
		}
		if (listPressed) {
			list.pointerPressed(xInButton, yInButton);
		}
		return super.pointerPressed(xInButton, yInButton);
	}

	@Override
	public boolean pointerReleased(float xInButton, float yInButton) {
		if (options.length == 1) {
			// The callback fires only if OK was pressed and the release is still inside it, so
			// sliding off before releasing does nothing.
			if (okPressed && area[4].contains(xInButton, yInButton)) {
				if (callback != null) {
					callback.callback(10);
				}
				if (MGC2MapManager.instance != null)
					MGC2MapManager.instance.setActionTriggered();
				hide(true);
			}
		} else if (options.length == 2) {
			if (okPressed && area[2].contains(xInButton, yInButton)) {
				if (callback != null) {
					callback.callback(10);
				}
				if (MGC2MapManager.instance != null)
					MGC2MapManager.instance.setActionTriggered();
				hide(true);
			} else if (cancelPressed && area[3].contains(xInButton, yInButton)) {
				if (callback != null) {
					callback.callback(11);
				}
				if (MGC2MapManager.instance != null)
					MGC2MapManager.instance.setActionTriggered();
				hide(true);
			}
		}

		if (listPressed) {
			list.pointerReleased(xInButton, yInButton);
		}
		// Every press flag resets on each release, whether or not a button fired. Clearing
		// okPressed also stops the five-second check in paint.
		okPressed = false;
		cancelPressed = false;
		listPressed = false;
		return super.pointerReleased(xInButton, yInButton);
	}

	@Override
	public boolean pointerDragged(float xInButton, float yInButton) {
		if (listPressed) {
			list.pointerDragged(xInButton, yInButton);
		}
		return super.pointerDragged(xInButton, yInButton);
	}

}

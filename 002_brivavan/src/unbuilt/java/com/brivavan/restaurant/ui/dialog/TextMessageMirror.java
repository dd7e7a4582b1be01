/*
 * Shows the same one- or two-button text dialog as TextMessage, but with the two-button layout
 * swapped: the first option uses area 3 and the second uses area 2. The constructor estimates the
 * wrapped row count to choose between the two UI_Dialog layouts and stores their collision areas
 * in a shared static. The static show methods queue construction on the libGDX render thread and
 * attach the dialog to the cover or map manager subsystem, whichever is current. A press marks a
 * button, and a matching release fires the callback with 10 or 11 and hides the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class TextMessageMirror extends Notification {
	public static CollisionArea[] latestTextMessageArea;
	public static final int BUTTON_TYPE_OK = 24;
	public static final int BUTTON_TYPE_CANCEL = 25;
	public boolean clearCallback = true;

	private static final int contentLength = 560;
	public int[] buttonType;

	public String content, options[];
	public Playerr anim, button;
	public CollisionArea area[];
	public int[] btnOutline;
	private boolean okPressed, cancelPressed;
	public boolean closePressed;
	public boolean containsCloseButton;
	private String title;

	public TextMessageMirror(String content, String... options) {
		this.content = content;
		this.options = options;
		MGC2Game.font.setSize(24);
		int stringLen = (int) MGC2Game.font.getWidth(content);
		// The row count rounds the text width up to whole 560-pixel rows. A width of 560 gives
		// exactly 1 row, and 1121 gives 3, which switches to frame 1's areas.
		int row = stringLen / contentLength + (stringLen % contentLength != 0 ? 1 : 0);
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		if (row < 3) {
			area = anim.getAction(0).getFrame(0).getReformedCollisionAreas();
		} else {
			area = anim.getAction(0).getFrame(1).getReformedCollisionAreas();
		}
		// This static is shared with no other class here and is replaced by each new instance, so
		// it reflects only the latest dialog built.
		latestTextMessageArea = area;
		button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true);
		appear = smallPanel;
		// Defaults are set only for one or two options. For other counts the arrays stay
		// zero-filled, and no buttons are drawn or handled.
		buttonType = new int[options.length];
		btnOutline = new int[options.length];
		if (options.length == 1) {
			buttonType[0] = BUTTON_TYPE_OK;
			btnOutline[0] = 0x138200;
		} else if (options.length == 2) {
			buttonType[0] = BUTTON_TYPE_OK;
			buttonType[1] = BUTTON_TYPE_CANCEL;

			btnOutline[0] = 0x138200;
			btnOutline[1] = 0xd72020;
		}
		title = Lan.common[0][0];
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The btnOutline array keeps the size the constructor gave it from the option count, so
	 * buttonType must not be longer than options. Unrecognised types leave that slot's outline
	 * unchanged.
	 */
	public void setButtonType(int[] buttonType) {
		this.buttonType = buttonType;
		for (int i = 0; i < buttonType.length; i++) {
			if (buttonType[i] == BUTTON_TYPE_OK) {
				btnOutline[i] = 0x138200;
			} else if (buttonType[i] == BUTTON_TYPE_CANCEL) {
				btnOutline[i] = 0xd72020;
			}
		}
	}

	/**
	 * The dialog is created inside the posted runnable, not in the caller's thread. It is attached
	 * only when the cover or the map manager is the current subsystem.
	 */
	public static void showTextDialog(final Callback callback, final String content, final String... options) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				TextMessageMirror msg = new TextMessageMirror(content, options);
				msg.setCallback(callback);
				if (MGC2Game.instance.currSubSys.equals(MGC2Cover.instance)) {
					MGC2Cover.addNotification(msg);
				} else if (MGC2Game.instance.currSubSys.equals(MGC2MapManager.instance)) {
					MGC2MapManager.addNotification(msg);
				}
			}

		});
	}

	/**
	 * The title is set before the callback, and both are set before the dialog is added, so its
	 * first paint already uses them.
	 */
	public static void showTextDialogWithTitle(final Callback callback, final String title, final String content,
			final String... options) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				TextMessageMirror msg = new TextMessageMirror(content, options);
				msg.setTitle(title);
				msg.setCallback(callback);
				if (MGC2Game.instance.currSubSys.equals(MGC2Cover.instance)) {
					MGC2Cover.addNotification(msg);
				} else if (MGC2Game.instance.currSubSys.equals(MGC2MapManager.instance)) {
					MGC2MapManager.addNotification(msg);
				}
			}

		});
	}

	/**
	 * setButtonType runs after the constructor, so the given types replace the OK and cancel
	 * defaults. containsCloseButton affects only drawing.
	 */
	public static void showTextDialog(final Callback callback, final String content, final String options[],
			final int[] buttonType, final boolean containsCloseButton) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				TextMessageMirror msg = new TextMessageMirror(content, options);
				msg.setCallback(callback);
				msg.setButtonType(buttonType);
				msg.containsCloseButton = containsCloseButton;
				if (MGC2Game.instance.currSubSys.equals(MGC2Cover.instance)) {
					MGC2Cover.addNotification(msg);
				} else if (MGC2Game.instance.currSubSys.equals(MGC2MapManager.instance)) {
					MGC2MapManager.addNotification(msg);
				}

			}

		});
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// Painting returns right after the base paint once the dialog is cleared, since anim and
		// button are then null.
		super.paint(g, offx, offy);
		if (cleared) {
			return;
		}
		// Area 0 holds the backdrop, area 6 the title, area 5 frame 13, and area 1 the text box
		// shrunk by 10 pixels.
		anim.getAction(1).getFrame(120).paintNinePatch(g, area[0], 0.4f);
		MGC2Game.font.setSize(36);
		MGC2Game.font.drawBorderedStringWidth(g, title, area[6].centerX(), area[6].centerY(), 3, 0xa6230f, 0xffffff, 2);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(29).paintNinePatchP(g, area[1].centerX(), area[1].centerY(), area[1].width - 10, area[1].height - 10, 0.3f);

		MGC2Game.font.setSize(24);
		// Text wraps at contentLength, the width also used to choose the layout.
		MGC2Game.font.drawStringMultiWithColor(g, "#000000" + content, area[1].x + 20, area[1].y + 20, 20, contentLength);
		if (options.length == 1) {
			// A single option always uses area 4, the same as in TextMessage. Its label shifts 8
			// pixels down while pressed.
			button.getAction(buttonType[0]).frames[okPressed ? 1 : 0].paintFrame(g, area[4]);
			MGC2Game.font.setSize(28);
			MGC2Game.font.drawBorderedStringWidth(g, options[0], area[4].centerX() + 40, area[4].centerY() + (okPressed ? 0 : -8), 3, btnOutline[0],
					0xffffff, 2);
		} else if (options.length == 2) {
			// mirrored layout: the first option sits in area 3, the second in area 2
			button.getAction(buttonType[0]).frames[okPressed ? 1 : 0].paintFrame(g, area[3]);
			button.getAction(buttonType[1]).frames[cancelPressed ? 1 : 0].paintFrame(g, area[2]);

			MGC2Game.font.setSize(28);
			MGC2Game.font.drawBorderedStringWidth(g, options[0], area[3].centerX() + 40, area[3].centerY() + (okPressed ? 0 : -8), 3, btnOutline[0],
					0xffffff, 2);
			MGC2Game.font.drawBorderedStringWidth(g, options[1], area[2].centerX() + 40, area[2].centerY() + (cancelPressed ? 0 : -8), 3, btnOutline[1],
					0xffffff, 2);

		}

		// The close button appears only if the layout defines area 7 and the flag is set. It is
		// dimmed to 0.9 while pressed.
		if (area.length > 7 && containsCloseButton) {
			anim.getAction(1).getFrame(14).paintFrame(g, area[7], closePressed ? 0.9f : 1f);
		}
		// Colour and transform return to their defaults for whatever paints next.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	@Override
	public void clear() {
		// After clearing, the cleared flag short-circuits paint and input into the base class.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (button != null) {
			button.clear();
			button = null;
		}
		cleared = true;
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (cleared) {
			return super.pointerPressed(x, y);
		}
		if (area == null) {
			return false;
		}

		// The close press is checked before and apart from the option buttons, so a point in both
		// marks both.
		if (area.length > 7 && area[7].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		if (options.length == 1) {
			if (area[4].contains(x, y)) {
				okPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		} else if (options.length == 2) {
			// The area 3 test comes first, so an overlap with area 2 marks only the first option.
			if (area[3].contains(x, y)) {
				okPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (area[2].contains(x, y)) {
				cancelPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}

		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (cleared) {
			return super.pointerReleased(x, y);
		}
		if (area == null) {
			return false;
		}

		if (area.length > 7 && area[7].contains(x, y) && closePressed) {

			// Hiding through the close button skips the callback entirely.
			hide(true);
		}

		if (options.length == 1) {
			if (okPressed) {
				if (area[4].contains(x, y)) {
					MGC2MapManager.instance.setActionTriggered();
					if (callback != null) {
						// A single-option dialog reports 10. It hides whether or not a callback is
						// set.
						callback.callback(10);
						// Clearing the reference keeps the callback from firing twice unless
						// clearCallback is false.
						if (clearCallback) {
							callback = null;
						}

					}
					hide(true);
				}
			}
		} else if (options.length == 2) {
			// As in TextMessage, the first option reports 10 and the second reports 11, though here
			// the first stands on area 3 and the second on area 2.
			if (okPressed && area[3].contains(x, y)) {
				MGC2MapManager.instance.setActionTriggered();
				if (callback != null) {
					callback.callback(10);
					if (clearCallback) {
						callback = null;
					}
				}
				hide(true);
			} else if (cancelPressed && area[2].contains(x, y)) {
				MGC2MapManager.instance.setActionTriggered();
				if (callback != null) {
					callback.callback(11);
					if (clearCallback) {
						callback = null;
					}

				}
				hide(true);
			}
		}
		// The pressed flags reset after every release, so a press is always matched against the
		// release that follows it.
		okPressed = false;
		cancelPressed = false;
		closePressed = false;

		return super.pointerReleased(x, y);
	}
}

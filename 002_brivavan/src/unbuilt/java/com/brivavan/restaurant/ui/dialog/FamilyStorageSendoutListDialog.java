/*
 * Shows the family rewards queued for sending as a scrolling list, with buttons to add one, send
 * them all, or close the dialog. The rewards live in the `datas` list. The inner
 * `FamilyRewardList` builds its rows from `datas`, and a row's delete button removes entries from
 * both. The add button opens a `FamilyStorageSendoutDialog` that is given this dialog. The send
 * button asks for confirmation, passes `datas` to the client, refreshes the parent storage dialog
 * when the reply code is 0, and hides this dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FamilyWeeklyReward;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class FamilyStorageSendoutListDialog extends Notification {

	public MGC2MapManager mm;

	public Playerr anim;
	/**
	 * Layout boxes from frame 11 of action 60. The code uses them as: 0 panel, 1 title, 2 close
	 * button, 3 header row, 4 list touch region, 5 add button, 6 send button, 7 list bounds.
	 */
	public CollisionArea uiArea[];
	/**
	 * The same row layout that the list's rows use. Only its column centres are read here, so the
	 * header labels line up over the row cells.
	 */
	public CollisionArea itemArea[];

	public FamilyStorageDialog familyStorageDialog;

	/**
	 * The rewards queued for sending. The inner list reads from it and deletes from it; add
	 * through `addData` so the rows are rebuilt.
	 */
	public ArrayList<FamilyWeeklyReward> datas = new ArrayList<FamilyWeeklyReward>();
	public int placeId;

	private int cx;
	private int cy;

	private boolean closePressed;
	/**
	 * Remembers that a press began inside the list region, so drags and the release keep going to
	 * the list even after the pointer leaves it.
	 */
	private boolean listPressed = false;
	private boolean addRewardPressed, sendRewardPressed;

	public FamilyRewardList list;
	public int selectedItemId = -1;
	public int selectedId = -1;

	private int price;

	private int selectedSumIndex;

	public FamilyStorageSendoutListDialog(MGC2MapManager mm,
			FamilyStorageDialog familyStorageDialog) {
		this.mm = mm;
		this.familyStorageDialog = familyStorageDialog;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

		uiArea = anim.getAction(60).getFrame(11).getReformedCollisionAreas();
		itemArea = anim.getAction(60).getFrame(12).getCollisionAreas();

		list = new FamilyRewardList(mm, uiArea[7]);
		appear = bigPanel;

		// `datas` is set by its field initializer before this body runs, so this builds an empty
		// list rather than failing.
		list.initData();
	}

	public void addData(FamilyWeeklyReward data) {
		this.datas.add(data);
		// Rebuilds every row after each add so the row count matches `datas`.
		this.list.initData();
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[4]);
		anim.getAction(1).getFrame(14)
				.paintFrame(g, uiArea[2], closePressed ? (0.9f) : (1.0f));

		// The title and the list rows are skipped while the dialog is hiding; the panel, headings
		// and buttons are still drawn.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[37][9],
					uiArea[1].x + offx, uiArea[1].centerY() + offy,
					6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		mm.font.setSize(28);
		// Each heading's x comes from a row column shifted by `halfHUDW`, and its y from the
		// header row box.
		mm.font.drawString(g, "贡献", itemArea[2].centerX() + Global.halfHUDW
				+ offx, uiArea[3].centerY() + offy, 3, 0x8F4A2B);
		mm.font.drawString(g, "成员", itemArea[4].centerX() + Global.halfHUDW
				+ offx, uiArea[3].centerY() + offy, 3, 0x8F4A2B);
		mm.font.drawString(g, "物资", itemArea[6].centerX() + Global.halfHUDW
				+ offx, uiArea[3].centerY() + offy, 3, 0x8F4A2B);
		mm.font.drawString(g, "操作", itemArea[7].centerX() + Global.halfHUDW
				+ offx, uiArea[3].centerY() + offy, 3, 0x8F4A2B);
		if (!isHiding()) {
			list.paint(g, offx, offy);
		}

		mm.button.getAction(8).getFrame(addRewardPressed ? 1 : 0)
				.paintFrame(g, uiArea[5].centerX(), uiArea[5].centerY());

		// the send button is greyed out while there is nothing to send
		if (datas.size() > 0) {
			mm.button.getAction(9).getFrame(sendRewardPressed ? 1 : 0)
					.paintFrame(g, uiArea[6].centerX(), uiArea[6].centerY());
		} else {
			// The greyed button frame used when `datas` is empty.
			mm.button.getAction(99).getFrame(sendRewardPressed ? 1 : 0)
					.paintFrame(g, uiArea[6].centerX(), uiArea[6].centerY());
		}

		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.family[37][11],
				uiArea[5].centerX(), uiArea[5].centerY()
						+ (addRewardPressed ? -5 : -10),
				3, 0x138200, 0xFFFFFF, 1);
		if (datas.size() > 0) {
			mm.font.drawBorderedStringWidth(g, Lan.family[37][12],
					uiArea[6].centerX(), uiArea[6].centerY()
							+ (sendRewardPressed ? -5 : -10),
					3, 0x935400, 0xFFFFFF, 1);
		} else {
			mm.font.drawBorderedStringWidth(g, Lan.family[37][12],
					uiArea[6].centerX(), uiArea[6].centerY()
							+ (sendRewardPressed ? -5 : -10),
					3, 0x656565, 0xFFFFFF, 1);
		}

		g.setColor(0xFFFFFF);
		// Puts back the default transform so later painting does not inherit this dialog's
		// transform.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Frees the sprites. The list's own `Playerr`s are cleared before `list.clear()`, and the
	 * fields are set to null so calling this again does nothing.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}

		if (list != null) {
			list.anim.clear();
			list.content.clear();
			list.clear();
			list = null;
		}
	}

	/**
	 * Only the first region that matches, in the order close, list, add, send, gets the press. The
	 * send flag is set even when `datas` is empty, where only the refusal sound plays. The
	 * superclass always sees the press.
	 */
	public boolean pointerPressed(float x, float y) {
		if (uiArea[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[4].contains(x, y)) {
			list.pointerPressed(x, y);
			listPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[5].contains(x, y)) {
			addRewardPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[6].contains(x, y)) {
			sendRewardPressed = true;
			if (datas.size() > 0) {
				SoundPlayer.play("btn_bubble2");
			} else {
				SoundPlayer.play("dont_allow");
			}
		}
		return super.pointerPressed(x, y);
	}

	/**
	 * An action fires only when the release lands in the same region as the press that set its
	 * flag. For the send button, `datas` must also be non-empty.
	 */
	public boolean pointerReleased(float x, float y) {
		if (uiArea[2].contains(x, y) && closePressed) {
			hide(false);
			mm.resume();
		} else if (uiArea[5].contains(x, y) && addRewardPressed) {
			{
				// The child dialog is stacked on top; this list dialog stays open behind it.
				FamilyStorageSendoutDialog aDialog = new FamilyStorageSendoutDialog(
						mm, this);
				MGC2MapManager.addNotification(aDialog);
			}
		} else if (uiArea[6].contains(x, y) && sendRewardPressed
				&& datas.size() > 0) {
			// Only callback code 10 goes on to send; any other code leaves the dialog and `datas`
			// as they are.
			TextMessage.showTextDialog(new Callback() {
				@Override
				public void callback(int code) {
					if (code == 10) {

						mm.client.sendoutFamilyReward(datas, new Callback() {
							@Override
							public void callback(int code) {
								if (code == 0) {
									familyStorageDialog.refreshStorage();
								}
							}
						});
						// Hides right after the request is issued, without waiting for the reply.
						FamilyStorageSendoutListDialog.this.hide(false);
					}
				}
			}, Lan.common[142][0], Lan.common[142][1], Lan.common[142][2]);
		}
		// The release goes to the list after the button handling. All flags are then cleared
		// whatever happened.
		if (listPressed) {
			list.pointerReleased(x, y);
		}
		closePressed = false;
		listPressed = false;
		addRewardPressed = false;
		sendRewardPressed = false;
		return super.pointerReleased(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		// Always reports the drag as handled, even when no list press is active.
		return true;
	}

	/**
	 * An inner, non-static class, so its rows read and modify the enclosing dialog's `datas`.
	 */
	class FamilyRewardList extends List {
		private MGC2MapManager mm;
		private Playerr anim;
		private Playerr content;

		private CollisionArea areas[];

		public FamilyRewardList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			this.content = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
			// Row layout: 0 row background, 1 and 3 decorations, 2/4/6 cells for requirement,
			// member count and item sum, 5 reward icon, 7 delete button.
			areas = anim.getAction(60).getFrame(12).getCollisionAreas();
		}

		public void clear() {
			super.clear();
		}

		public void initData() {
			// Drops the old rows first so rebuilding does not stack duplicates.
			clear();

			ArrayList<ListItem> items = new ArrayList<ListItem>();

			for (int i = 0; i < datas.size(); i++) {
				FamilyWeeklyReward reward = datas.get(i);
				FamilyRewardItem item = new FamilyRewardItem(reward);
				items.add(item);
			}
			// Each row's height is the height of the row background box.
			setListItems(items, areas[0].getIntHeight(), 1, true);
		}

		class FamilyRewardItem extends ListItem {
			private FamilyWeeklyReward reward;
			private float drawx, drawy;
			private boolean deletePressed;

			public FamilyRewardItem(FamilyWeeklyReward reward) {
				this.reward = reward;
			}

			public void drawItem(Graphics g, float x, float y) {
				// Keeps the row's draw origin so touch tests can work in row-local coordinates.
				drawx = x;
				drawy = y;
				super.drawItem(g, x, y);
				anim.getAction(1)
						.getFrame(38)
						.paintNinePatch(g, areas[0].centerX() + x,
								areas[0].centerY() + y, areas[0].width,
								areas[0].height);
				content.getAction(1)
						.getFrame(21)
						.paintNinePatch(g, areas[2].centerX() + x,
								areas[2].centerY() + y, areas[2].width,
								areas[2].height);
				content.getAction(1)
						.getFrame(21)
						.paintNinePatch(g, areas[4].centerX() + x,
								areas[4].centerY() + y, areas[4].width,
								areas[4].height);
				content.getAction(1)
						.getFrame(21)
						.paintNinePatch(g, areas[6].centerX() + x,
								areas[6].centerY() + y, areas[6].width,
								areas[6].height);

				anim.getAction(60).getFrame(13)
						.paintFrame(g, areas[1].centerX() + x,
								areas[1].centerY() + y);

				anim.getAction(60).getFrame(14)
						.paintFrame(g, areas[3].centerX() + x,
								areas[3].centerY() + y);

				mm.user.drawIcon(g, reward.reward.type, reward.reward.id,
						areas[5].centerX() + x, areas[5].centerY() + y, 0.5f);
				mm.button.getAction(49).frames[deletePressed ? 1 : 0]
						.paintFrame(g, areas[7].centerX() + x,
								areas[7].centerY() + y);
				mm.font.setSize(24);
				mm.font.drawString(g, reward.requirement + "",
						areas[2].centerX() + x, areas[2].centerY() + y,
						3, 0x8F4A2B);
				mm.font.drawString(g, reward.coverMember + "",
						areas[4].centerX() + x, areas[4].centerY() + y,
						3, 0x8F4A2B);
				mm.font.drawString(g, "×" + reward.reward.getItemSum(),
						areas[6].centerX() + x, areas[6].centerY() + y,
						3, 0x8F4A2B);
				mm.font.setSize(29);
				mm.font.drawBorderedStringWidth(g, Lan.family[37][8],
						areas[7].centerX() + x, areas[7].centerY()
								+ (deletePressed ? -2 : -5) + y,
						3, 0xD72020, 0xFFFFFF, 2);
			}

			public void pointerPressed(float x, float y) {
				super.pointerPressed(x, y);
				// Converts the touch to row-local coordinates. For example, with the row drawn at
				// y=200 and a touch at y=230, `areas[7]` is tested at y=30.
				if (areas[7].contains(x - drawx, y - drawy)) {
					deletePressed = true;
				}
			}

			public void pointerReleased(float x, float y, boolean actionPerformed) {
				super.pointerReleased(x, y, actionPerformed);
				if (areas[7].contains(x - drawx, y - drawy) && deletePressed) {
					// Removes the entry with the item's `id` from both `datas` and the list,
					// keeping the two in step without a full `initData` rebuild.
					datas.remove(id);
					FamilyStorageSendoutListDialog.this.list.remove(id);
				}
				// Cleared on every release, so a press that slides off the delete button deletes
				// nothing.
				deletePressed = false;
			}

		}
	}

}

/*
 * A dialog that holds a pending list of family weekly rewards and shows them in a scrolling list
 * with requirement, covered members, item icon, count and a delete button, plus buttons to add and
 * send. addData appends an entry and rebuilds the whole list from datas, and the add button opens
 * a FamilyStorageSendoutDialog that is handed this dialog. The delete button removes an entry from
 * datas and from the list together. Send asks for confirmation, passes all of datas to the client
 * and, on result 0, refreshes the storage dialog.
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

	/**
	 * The list rows are rebuilt from these entries in order, and the whole list is what gets sent.
	 */
	public ArrayList<FamilyWeeklyReward> datas = new ArrayList<FamilyWeeklyReward>();
	public FamilyStorageDialog familyStorageDialog;
    /**
     * Each flag is set in pointerPressed and checked in pointerReleased, so a button fires only
     * when both press and release land on it; all are cleared at the end of every release.
     */
    private boolean closePressed, addRewardPressed, sendRewardPressed;
	/**
	 * Drag and release go to the list only when the press began inside uiArea[4].
	 */
	private boolean listPressed = false;
	
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] uiArea, itemArea;
	public FamilyRewardList list;

    public int placeId;
    private int price;
	public int selectedItemId = -1;
	public int selectedId = -1;
	private int selectedSumIndex;

	private int cx, cy;

	public FamilyStorageSendoutListDialog(MGC2MapManager mm, FamilyStorageDialog familyStorageDialog) {
		this.mm = mm;
		this.familyStorageDialog = familyStorageDialog;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// uiArea indexes used here: 0 background, 1 title, 2 close, 3 header row, 4 list region, 5
		// add, 6 send, 7 list bounds; itemArea gives the column x positions for the headers.
		uiArea = anim.getAction(60).getFrame(11).getReformedCollisionAreas();
		itemArea = anim.getAction(60).getFrame(12).getCollisionAreas();

		// Must come after uiArea is loaded because the list takes uiArea[7] as its bounds.
		list = new FamilyRewardList(mm, uiArea[7]);

		appear = bigPanel;

		// datas is still empty here, so the list starts with no rows.
		list.initData();
	}

	public void addData(FamilyWeeklyReward data) {
		datas.add(data);
		// Every add clears and recreates all rows rather than appending one.
		list.initData();
	}

	public void setVisible(boolean flag) {
		super.setVisible(flag);
	}

	public void paint(Graphics g, float cx, float cy) {
		super.paint(g, cx, cy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[4]);// 勾选区
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], (closePressed ? 0.9f : 1f));

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[37][9], uiArea[1].x + cx, uiArea[1].centerY() + cy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		mm.font.setSize(28);
		// Header columns use the same frame-12 areas as each row's cells (2, 4, 6, 7), so
		// contribution, members, items and action line up with the row contents.
		mm.font.drawString(g, "贡献", +itemArea[2].centerX() + Global.halfHUDW + cx, uiArea[3].centerY() + cy, 3, 0x8F4A2B);
		mm.font.drawString(g, "成员", +itemArea[4].centerX() + Global.halfHUDW + cx, uiArea[3].centerY() + cy, 3, 0x8F4A2B);
		mm.font.drawString(g, "物资", +itemArea[6].centerX() + Global.halfHUDW + cx, uiArea[3].centerY() + cy, 3, 0x8F4A2B);
		mm.font.drawString(g, "操作", +itemArea[7].centerX() + Global.halfHUDW + cx, uiArea[3].centerY() + cy, 3, 0x8F4A2B);

		if (!isHiding()) {
			list.paint(g, cx, cy);
		}

        // A pressed button paints frame 1 and its label moves from -10 to -5, so the text sinks
        // with the button.
        mm.button.getAction(8).getFrame(addRewardPressed? 1 : 0).paintFrame(g, uiArea[5].centerX(), uiArea[5].centerY());
        // With no entries the send button is painted from action 99 with a grey label; pressing it
        // still sets the flag but release does nothing.
        if (datas.size() > 0) {
            mm.button.getAction(9).getFrame(sendRewardPressed? 1 : 0).paintFrame(g, uiArea[6].centerX(), uiArea[6].centerY());
        } else {
            mm.button.getAction(99).getFrame(sendRewardPressed? 1 : 0).paintFrame(g, uiArea[6].centerX(), uiArea[6].centerY());
        }
        mm.font.setSize(28);
        mm.font.drawBorderedStringWidth(g, Lan.family[37][11], uiArea[5].centerX(), uiArea[5].centerY() + (addRewardPressed? -5 : -10), 3, 0x138200, 0xFFFFFF, 1);
        if (datas.size() > 0) {
            mm.font.drawBorderedStringWidth(g, Lan.family[37][12], uiArea[6].centerX(), uiArea[6].centerY() + (sendRewardPressed? -5 : -10), 3, 0x935400, 0xFFFFFF, 1);
        } else {
            mm.font.drawBorderedStringWidth(g, Lan.family[37][12], uiArea[6].centerX(), uiArea[6].centerY() + (sendRewardPressed? -5 : -10), 3, 0x656565, 0xFFFFFF, 1);
        }

		// Restores colour and transform so later painting is not affected by this dialog.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * After this, anim and list are null, so the dialog must not be painted or receive input
	 * again.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (list != null) {
			list.clear();
			// The list's private animations are released here as well, since
			// FamilyRewardList.clear only calls the List clear.
			list.anim.clear();
			list.content.clear();
			list = null;
		}
	}

	public boolean pointerPressed(float cx, float cy) {
        // Areas are tested in this order and only the first match is acted on.
        if (uiArea[2].contains(cx, cy)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (uiArea[4].contains(cx, cy)) {
			list.pointerPressed(cx, cy);
			listPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[5].contains(cx, cy)) {
            addRewardPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[6].contains(cx, cy)) {
            sendRewardPressed = true;
            if (datas.size() > 0) {
                SoundPlayer.play("btn_bubble2");
            } else {
                SoundPlayer.play("dont_allow");
            }
        }
		// The base class always receives the press, whichever area matched.
		return super.pointerPressed(cx, cy);
	}

	public boolean pointerReleased(float cx, float cy) {
        if (uiArea[2].contains(cx, cy) && closePressed) {
			// Closing also resumes the map manager.
			hide(false);
            mm.resume();
        } else if (uiArea[5].contains(cx, cy) && addRewardPressed) {
            MGC2MapManager.addNotification(new FamilyStorageSendoutDialog(mm, this));
        } else if (uiArea[6].contains(cx, cy) && sendRewardPressed) {
            if (datas.size() > 0) {
                // Only signal 10 starts the send; any other signal leaves datas untouched and the
                // dialog open.
                TextMessage.showTextDialog(new Callback() {
                    @Override
                    public void callback(int signal) {
                        if (signal == 10) {
                            // The dialog hides right after the request is issued, without waiting
                            // for the result; only result 0 refreshes the storage dialog.
                            mm.client.sendoutFamilyReward(datas, new Callback() {
                                @Override
                                public void callback(int result) {
                                    if (result == 0) { //成功
                                        familyStorageDialog.refreshStorage();
                                    }
                                }
                            });
                            hide(false);
                        }
                    }
                }, Lan.common[142][0], Lan.common[142][1], Lan.common[142][2]);
            }
        }
		// The release is passed to the list even when it lands outside the list, so a scroll begun
		// in the list can finish.
		if (listPressed) {
			list.pointerReleased(cx, cy);
        }
		closePressed = false;
		listPressed = false;
        addRewardPressed = false;
        sendRewardPressed = false;
		return super.pointerReleased(cx, cy);
	}

	/**
	 * Always reports the drag as handled, whether or not the list received it.
	 */
	public boolean pointerDragged(float cx, float cy) {
		if (listPressed) {
			list.pointerDragged(cx, cy);
		}
		return true;
	}

	/**
	 * Reads the enclosing dialog's datas to build its rows; keeps its own dialog and family sprite
	 * players for row drawing.
	 */
	class FamilyRewardList extends List {
		private MGC2MapManager mm;
		private Playerr anim, content;
		private CollisionArea[] areas;

		public FamilyRewardList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			content = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
			// Same frame 12 as the dialog's itemArea: 0 row background, 2/4/6 value cells, 1 and 3
			// decorations, 5 icon, 7 delete button.
			areas = anim.getAction(60).getFrame(12).getCollisionAreas();
		}

		public void clear() {
			super.clear();
		}

		/**
		 * Builds one row per entry in datas order, each row as tall as areas[0].
		 */
		public void initData() {
			clear();
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			for (int i = 0; i < FamilyStorageSendoutListDialog.this.datas.size(); i++) {
				FamilyWeeklyReward data = FamilyStorageSendoutListDialog.this.datas.get(i);
				items.add(new FamilyRewardItem(data));
			}

			setListItems(items, areas[0].getIntHeight(), 1, true);

		}

		class FamilyRewardItem extends ListItem {
			/**
			 * Saved on every draw so press and release can turn screen coordinates into row-local
			 * ones; both are 0 until the row is first drawn.
			 */
			private float drawx, drawy;
			private FamilyWeeklyReward reward;
			private boolean deletePressed;

			public FamilyRewardItem(FamilyWeeklyReward reward) {
				this.reward = reward;
			}
			
			public void drawItem(Graphics g, float drawx, float drawy) {
				this.drawx = drawx;
				this.drawy = drawy;
				super.drawItem(g, drawx, drawy);
				
				FamilyRewardList.this.anim.getAction(1).getFrame(38).paintNinePatch(g, areas[0].centerX()+drawx, areas[0].centerY()+drawy, areas[0].width, areas[0].height);//背景区域
				FamilyRewardList.this.content.getAction(1).getFrame(21).paintNinePatch(g, areas[2].centerX()+drawx, areas[2].centerY()+drawy, areas[2].width, areas[2].height);
				FamilyRewardList.this.content.getAction(1).getFrame(21).paintNinePatch(g, areas[4].centerX()+drawx, areas[4].centerY()+drawy, areas[4].width, areas[4].height);
				FamilyRewardList.this.content.getAction(1).getFrame(21).paintNinePatch(g, areas[6].centerX()+drawx, areas[6].centerY()+drawy, areas[6].width, areas[6].height);

				FamilyRewardList.this.anim.getAction(60).getFrame(13).paintFrame(g, areas[1].centerX()+drawx, areas[1].centerY()+drawy);
				FamilyRewardList.this.anim.getAction(60).getFrame(14).paintFrame(g, areas[3].centerX()+drawx, areas[3].centerY()+drawy);

                // The reward item icon is drawn at half scale in the icon cell.
                FamilyRewardList.this.mm.user.drawIcon(g, reward.reward.type, reward.reward.id, areas[5].centerX()+drawx, areas[5].centerY()+drawy, 0.5f);
				FamilyRewardList.this.mm.button.getAction(49).frames[deletePressed? 1:0].paintFrame(g, areas[7].centerX()+drawx, areas[7].centerY()+drawy);// 删除按钮

				FamilyRewardList.this.mm.font.setSize(24);
                FamilyRewardList.this.mm.font.drawString(g, reward.requirement + "", areas[2].centerX()+drawx, areas[2].centerY()+drawy, 3, 0x8F4A2B);
                FamilyRewardList.this.mm.font.drawString(g, reward.coverMember + "", areas[4].centerX()+drawx, areas[4].centerY()+drawy, 3, 0x8F4A2B);
                // The item count is shown with a × prefix, for example ×5 for a sum of 5.
                FamilyRewardList.this.mm.font.drawString(g, "×" + reward.reward.getItemSum(), areas[6].centerX()+drawx, areas[6].centerY()+drawy, 3, 0x8F4A2B);

                FamilyRewardList.this.mm.font.setSize(29);
                FamilyRewardList.this.mm.font.drawBorderedStringWidth(g, Lan.family[37][8], areas[7].centerX() + drawx, areas[7].centerY() +(deletePressed?-2:-5)+drawy, 3, 0xD72020, 0xFFFFFF, 2);

			}

			/**
			 * Only a press inside the delete button, in row-local coordinates, arms deletion.
			 */
			public void pointerPressed(float cx, float cy) {
				super.pointerPressed(cx, cy);
				cx = cx - drawx;
				cy = cy - drawy;
				if (areas[7].contains(cx, cy))
					deletePressed = true;
			}

			public void pointerReleased(float cx, float cy, boolean clicked) {
				super.pointerReleased(cx, cy, clicked);
				cx = cx - drawx;
				cy = cy - drawy;
				// Deletion needs both press and release on the delete button of the same row.
				if (areas[7].contains(cx, cy)) {
					if (deletePressed) {
                        // datas and the list are both indexed by the inherited id, so removing
                        // from both keeps them the same length and order.
                        FamilyStorageSendoutListDialog.this.datas.remove(id);
                        FamilyStorageSendoutListDialog.this.list.remove(id);
                    }
				}
				// Cleared on every release so a later release cannot delete without a fresh press.
				deletePressed = false;
			}
		}
	}
}

/*
 * Shows a dialog that lists family storage records. Each row shows the acting member's avatar with
 * a VIP frame, name, role badge, action label, an item icon with count for some action types, and
 * a timestamp. The constructor loads the UI_Dialog sprite and reads its layout rectangles from
 * action 60. It then builds the inner list from the records passed in. A press on the close button
 * hides the dialog and resumes the map manager, while press, drag and release inside the list area
 * go to the list. clear must be the last call, since it nulls the sprites and the list that paint
 * and the pointer handlers use.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FamilyStorageRec;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;
import java.util.Date;

public class FamilyStorageRecordDialog extends Notification {

	public int placeId;
	public Playerr anim;
	public CollisionArea[] uiArea, itemArea;
	private int selectedSumIndex;
	private int price;

	private boolean listPressed = false;

	public int selectedItemId = -1;
	public int selectedId = -1;
	
	public FamilyRecordList list;
	public MGC2MapManager mm;

	private boolean closePressed;

	private int cx;
	private int cy;

	public FamilyStorageRecordDialog(MGC2MapManager mm, ArrayList<FamilyStorageRec> rec) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// uiArea holds the panel layout: 0 is the background, 1 the title anchor, 2 the close
		// button, 3 a second panel and 4 the list region.
		uiArea = anim.getAction(60).getFrame(8).getReformedCollisionAreas();
		itemArea = anim.getAction(60).getFrame(7).getCollisionAreas();
		// The list is bound to uiArea[4], the same rectangle that pointerPressed tests before
		// forwarding touches.
		list = new FamilyRecordList(mm, uiArea[4], rec);
		
		appear = bigPanel;
		// Rows are built here, after the list exists, so the first paint already has items.
		list.initData();
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed ? 0.9f : 1.0f);

		// While the hide animation plays, only the panel frames are drawn; the title and the list
		// are skipped.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[37][1], uiArea[1].x + offx, uiArea[1].centerY() + offy, 6,
					0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		if (!isHiding()) {
			list.paint(g, offx, offy);
		}
		// Color and transform are reset so later painting is not affected by anything the list or
		// super.paint left set.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (list != null) {
			list.clear();
			list = null;
		}
	}

	public boolean pointerPressed(float x, float y) {
		// The close button is tested first, so a press on it never reaches the list, even where
		// the two areas overlap.
		if (uiArea[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[4].contains(x, y)) {
			
			list.pointerPressed(x, y);
			listPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		// Closing needs both the press and the release on the close button; dragging off the
		// button before releasing cancels the close.
		if (uiArea[2].contains(x, y) && closePressed) {
			hide(false);
			mm.resume();
		}

		
		// The list gets the release only if the press began inside its area, even if the finger is
		// lifted elsewhere.
		if (listPressed) {
			list.pointerReleased(x, y);
		}

		// Both flags are cleared on every release, so each gesture starts fresh.
		closePressed = false;
		listPressed = false;

		return super.pointerReleased(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		// Drags are always reported as consumed, but the list only receives them during a press
		// that started inside it.
		return true;
	}

	class FamilyRecordList extends List {
		private MGC2MapManager mm;
		private Playerr anim;
		private Playerr content;
		private CollisionArea[] areas;

		private ArrayList<FamilyStorageRec> rec = new ArrayList<FamilyStorageRec>();

		private ArrayList<FamilyRecordItem> recordItems = new ArrayList<FamilyRecordItem>();

		public FamilyRecordList(MGC2MapManager mm, CollisionArea area, ArrayList<FamilyStorageRec> rec) {
			super(area);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			content = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
			// The frame 9 areas give the per-row layout: 0 row background and height, 3 avatar, 4
			// name, 5 and 7 side panels, 6 role, 8 action, 9 icon, 10 count, 11 time.
			areas = anim.getAction(60).getFrame(9).getCollisionAreas();
			// The caller's list replaces the empty one the field started with.
			this.rec = rec;
		}

		@Override
		public void clear() {
			if (anim != null) {
				anim.clear();
				anim = null;
			}
			if (content != null) {
				content.clear();
				content = null;
			}
			// Each item's avatar is released before the item list is emptied.
			for (FamilyRecordItem item : recordItems) {
				item.clear();
			}
			recordItems.clear();
		}

		@Override
		public void initData() {
			ArrayList<ListItem> listItems = new ArrayList<ListItem>();
			for (int i = 0; i < rec.size(); i++) {
				FamilyStorageRec userInfo = rec.get(i);
				FamilyRecordItem item = new FamilyRecordItem(userInfo);
				listItems.add(item);
				recordItems.add(item);
			}
			// Row height comes from the row background rectangle areas[0].
			setListItems(listItems, areas[0].getIntHeight(), 1, true);
		}

		class FamilyRecordItem extends ListItem {

			private float drawx;
			private float drawy;

			private FamilyStorageRec rec;

			private Avatar userAvatar;

			public FamilyRecordItem(FamilyStorageRec rec) {
				this.rec = rec;

				// 头像
				if (userAvatar != null) {
					userAvatar.clear();
					userAvatar = null;
				}
				userAvatar = Avatar.getAvatar(rec.userId, 0, mm.user.tryGetModifyAvatarTime(rec.userId), 0, 1, true);
			}

			public void drawItem(Graphics g, float x, float y) {
				// The draw origin is remembered so pointerReleased can turn screen coordinates
				// into row-local ones.
				drawx = x;
				drawy = y;
				super.drawItem(g, x, y);

				anim.getAction(1).getFrame(38).paintNinePatch(g, areas[0].centerX() + x, areas[0].centerY() + y, areas[0].width,
						areas[0].height);

				// Frame 20 is used for the current user's own records and frame 21 for everyone
				// else's, so the user's own rows look different.
				int index = 21;
				if (rec.userId == mm.user.getUserId()) {
					index = 20;
				}
				content.getAction(1).getFrame(index).paintNinePatch(g, areas[5].centerX() + x, areas[5].centerY() + y, areas[5].width,
						areas[5].height);
				content.getAction(1).getFrame(index).paintNinePatch(g, areas[7].centerX() + x, areas[7].centerY() + y, areas[7].width,
						areas[7].height);

				// 名字
				mm.font.setSize(24);
				g.setColor(0x8F4A2B);
				mm.font.drawString(g, rec.name, areas[4].centerX() + x, areas[4].centerY() + y, 3);
				g.setColor(1f, 1f, 1f, 1f);

				int bgcolor = 0xFFDE00;
				int bordColor = 0xBF6C00;

				// 等级
				mm.font.setSize(24);
				String roleText;
				// The owner check wins over the vice check. The owner keeps the default yellow and
				// orange colors, and any other member gets Lan.family[5][3] in white and gray.
				if (mm.user.getFamilyData().getFamilyInfo().isOwner(rec.userId)) {
					roleText = Lan.family[5][0];
				} else if (mm.user.getFamilyData().getFamilyInfo().isVice(rec.userId)) {
					roleText = Lan.family[5][1];
					bgcolor = 0xFF9EE0;
					bordColor = 0xA10062;
				} else {
					roleText = Lan.family[5][3];
					bgcolor = 0xFFFFFF;
					bordColor = 0x7F7F7F;
				}
				mm.font.setSize(24);
				float fontWidth = mm.font.getWidth(roleText);
				// If the text is too wide, it is shrunk to fit. For example, a width of 100 gives
				// a card width of 125, and a 150-wide text is drawn at scale 125/150, about 0.83.
				// The scale is set back to 1 afterwards.
				float cardWidth = areas[6].width + 25f;
				if (fontWidth > cardWidth) {
					float scale = cardWidth / fontWidth;
					mm.font.setScale(scale);
				}
				mm.font.drawBorderedStringWidth(g, roleText, areas[6].centerX() + x, areas[6].centerY() + y, 3, bordColor, bgcolor, 3);
				if (fontWidth > cardWidth) {
					mm.font.setScale(1f);
				}

				// rec.type indexes both Lan.family[39] and actionColor. actionColor has five
				// entries, so types 0 to 4 are covered.
				String strAction = Lan.family[39][rec.type];
				// 操作
				int[] actionColor = new int[] {
					0xBC9B00,
					0xD767BB,
					0xF17272,
					0x00923E,
					0xA000C8
				};
				mm.font.setSize(24);
				mm.font.drawBorderedStringWidth(g, strAction, areas[8].centerX() + x, areas[8].centerY() + y, 3, actionColor[rec.type],
						0xFFFFFF, 3);

				// rec.data is split on underscores, and data[2] is shown as the count. Type 0
				// draws no icon or count.
				String[] data = rec.data.split("_");
				// Types 1 to 4 are drawn the same way: rec.data is decoded into a RewardBean, and
				// its type and id pick the icon, drawn at half scale.
				if (rec.type == 1) {
					RewardBean rb = RewardBean.decode(rec.data);
					mm.user.drawIcon(g, rb.type, rb.id, areas[9].centerX() + x, areas[9].centerY() + y, 0.5f);
					mm.font.drawBorderedStringWidth(g, "×" + data[2], areas[10].x + x, areas[10].centerY() + y, 3, actionColor[rec.type],
							0xFFFFFF, 2);
				} else if (rec.type == 2) {
					RewardBean rb = RewardBean.decode(rec.data);
					mm.user.drawIcon(g, rb.type, rb.id, areas[9].centerX() + x, areas[9].centerY() + y, 0.5f);
					mm.font.drawBorderedStringWidth(g, "×" + data[2], areas[10].x + x, areas[10].centerY() + y, 3, actionColor[rec.type],
							0xFFFFFF, 2);
				} else if (rec.type == 3) {
					RewardBean rb = RewardBean.decode(rec.data);
					mm.user.drawIcon(g, rb.type, rb.id, areas[9].centerX() + x, areas[9].centerY() + y, 0.5f);
					mm.font.drawBorderedStringWidth(g, "×" + data[2], areas[10].x + x, areas[10].centerY() + y, 3, actionColor[rec.type],
							0xFFFFFF, 2);
				} else if (rec.type == 4) {
					RewardBean rb = RewardBean.decode(rec.data);
					mm.user.drawIcon(g, rb.type, rb.id, areas[9].centerX() + x, areas[9].centerY() + y, 0.5f);
					mm.font.drawBorderedStringWidth(g, "×" + data[2], areas[10].x + x, areas[10].centerY() + y, 3, actionColor[rec.type],
							0xFFFFFF, 2);
				}

				// 记录时间
				mm.font.setSize(24);
				// The current color is saved so the gray used for the timestamp does not affect
				// later drawing.
				int savedColor = g.hexColor;
				g.setColor(0x444444);

				// The client time offset is subtracted, and Date reads the result as milliseconds
				// since the epoch. toLocaleString formats it with the device's locale.
				mm.font.drawString(g, new Date(rec.time - mm.client.timeOffset).toLocaleString(), areas[11].x + x, areas[11].centerY() + y,
						6);
				g.setColor(savedColor);

				// 绘制头像以及VIP等级
				String title = Lan.family[6][2];
				// The avatar has three states: image loaded, still loading, or neither. While
				// loading, a placeholder is drawn with an overlay whose value steps by 45 every 15
				// main-loop ticks; for example, tick 30 gives 90.
				if (userAvatar != null && userAvatar.getImage() != null) {
					g.drawImage(userAvatar.getImage(), areas[3].centerX() + x, areas[3].centerY() + y, areas[3].width, areas[3].height,
							3);
				} else if (userAvatar != null && userAvatar.loadingAvatar()) {
					mm.bubble.getAction(2).getFrame(0).paintFrame(g, areas[3].centerX() + x, areas[3].centerY() + y, areas[3].width,
							areas[3].height);
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, areas[3].centerX() + x, areas[3].centerY() + y,
							(Global.MAIN_LOOP_N / 15) * 45, true, 1, 1);
				} else {
					mm.bubble.getAction(2).getFrame(0).paintFrame(g, areas[3].centerX() + x, areas[3].centerY() + y, areas[3].width,
							areas[3].height);
				}
				int vipLevel = GameData.getVipLevel(rec.vip);
				// Frame 60 frames a VIP member's avatar and frame 59 frames the others. The extra
				// VIP badge sits just past the avatar's bottom-right corner.
				mm.chatDialog.anim.getAction(1).getFrame(vipLevel > 0 ? 60 : 59).paintNinePatch(g, areas[3].centerX() + x,
						areas[3].centerY() + y, areas[3].width, areas[3].height);
				if (vipLevel > 0) {
					mm.dialog.getAction(1).getFrame(121).paintFrame(g, areas[3].right() + x + 13, areas[3].bottom() + y + 7, 0.5f);
				}
			}

			public void clear() {
				if (userAvatar != null) {
					userAvatar.clear();
					userAvatar = null;
				}
			}

			public void pointerReleased(float x, float y, boolean actionPerformed) {
				super.pointerReleased(x, y, actionPerformed);
				// A tap on the avatar or the areas[5] panel opens the user info dialog for that
				// record's user. Hit tests use coordinates relative to the row's last draw
				// position.
				if (areas[3].contains(x - drawx, y - drawy) || areas[5].contains(x - drawx, y - drawy)) {
					UserInfoDialog dialog = new UserInfoDialog(mm);
					dialog.setData(rec.userId);
					dialog.setVisitType(10);
					MGC2MapManager.addNotification(dialog);
				}
			}
		}
	}

}

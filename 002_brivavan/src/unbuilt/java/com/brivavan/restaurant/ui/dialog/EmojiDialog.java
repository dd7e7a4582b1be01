/*
 * Emoji picker panel for chat, drawn as a grid of cells with one Emoji sprite action per filled
 * cell. Tapping a cell appends that emoji's code to the chat dialog's content and hides the panel.
 * Layout areas are static, so they are loaded once from frame 145 and shared by all instances and
 * by getGiftListArea. A press records the touched cell so it can be drawn slightly shrunk, and the
 * release commits the choice.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class EmojiDialog extends Notification {

	public Playerr anim;

	public Playerr icon;

	public MGC2MapManager mm;

	private boolean cancelPressed;

	public static CollisionArea[] area;

	private ArrayList<GiftBean> beans = new ArrayList<GiftBean>();

	private Staff staff;

	private int extraEffect;

	private int selectedGift = -1;

	public EmojiDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// The static area array is filled only by the first instance; later instances reuse it.
		if (area == null)
			area = anim.getAction(0).getFrame(145).getReformedCollisionAreas();
		icon = new Playerr(Sys.spriteRoot + "Emoji", true, true);
		appear = smallPanel;
	}

	public void setStaff(Staff staff) {
		this.staff = staff;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, "", offx + area[1].x, offy + area[1].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00,
					0xff7900, 3, true);
		}

		// The cancel button is drawn at 0.9 scale while pressed.
		anim.getAction(1).getFrame(14).paintFrame(g, area[2], cancelPressed ? 0.9f : 1);

		float alpha = g.a;
		// Draws translucent cell backgrounds at areas 5 to 32, restoring alpha after each one.
		for (int i = 5; i < 33; i++) {
			g.setAlpha(0.5f * alpha);
			anim.getAction(4).getFrame(0).paintFrame(g, area[i], selectedGift == i - 5 ? 0.9f : 1);
			g.setAlpha(alpha);
		}
		beans.clear();
		// Draws 35 cells at areas 4 to 38; an icon is drawn only where the Emoji sprite has an
		// action with that index.
		for (int i = 0; i < 35; i++) {
			anim.getAction(4).getFrame(0).paintFrame(g, area[i + 4], selectedGift == i ? 0.9f : 1);
			if (i < icon.getActionSum())
				icon.getAction(i).getFrame(0).paintFrame(g, area[i + 4], selectedGift == i ? 0.9f : 1);
		}

		for (int i = 0; i < beans.size(); i++) {
			GiftBean bean = beans.get(i);

			float s = selectedGift == i ? 0.9f : 1;
			mm.greenFont.drawString(g, "x" + bean.sum, area[i + 5].centerX() + 50 * s, area[i + 5].centerY() + 50 * s, Graphics.BOTTOM | Graphics.RIGHT, s);
		}

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	@Override
	public boolean pointerPressed(float px, float py) {
		if (area[2].contains(px, py)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		}
		// Area index i corresponds to emoji action i-4, so only cells that have an icon respond.
		for (int i = 4; i < icon.getActionSum() + 4; i++) {
			if (area[i].contains(px, py)) {
				SoundPlayer.play("btn_bubble2");
				selectedGift = i - 4;
				break;
			}
		}
		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		if (area[2].contains(px, py)) {
			if (cancelPressed) {
				hide(false);
			}
		}
		for (int i = 4; i < icon.getActionSum() + 4; i++) {

			if (area[i].contains(px, py)) {

				// Append the emoji code as "@NN" to the chat input
				int num = i - 3;
				mm.chatDialog.content += "@" + (num < 10 ? "0" : "") + num;
				hide(false);
				break;
			}
		}

		// Press and selection state are reset on every release, whether or not anything was
		// chosen.
		cancelPressed = false;
		selectedGift = -1;
		return super.pointerReleased(px, py);
	}

	public void setExtraEffect(int extraEffect) {
		this.extraEffect = extraEffect;
	}

	public static CollisionArea getGiftListArea(int gift) {

		// The gift index is offset by 5 into the shared layout areas; it needs the static array to
		// be loaded already by an instance.
		return area[gift + 5];
	}

}

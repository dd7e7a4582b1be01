/*
 * A dialog for composing a chat red envelope: the user picks a mode, a package count, a total
 * crystal amount and a short greeting, then sends it as a chat record. The count and totals live
 * in packageSum, crystalSum and crystalSingleSum, and each method reads and changes them. paint
 * draws the panel, recomputes the limits through setLimit and, on every frame, applies long-press
 * repeats and slider drags. pointerPressed only records which control was pressed. pointerReleased
 * applies single steps or actions for that control and then clears every press flag. On OK a
 * type-3 ChatRecordBean goes to mm.client and the total is deducted from the user's bought
 * crystals.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;

import java.util.Date;

public class SendHongBaoDialog extends Notification {
	public MGC2MapManager mm;

	/**
	 * Mode 0 keeps crystalSum at least packageSum * 2, so each package can hold two crystals. Mode
	 * 1 gives every package crystalSingleSum, so crystalSum stays packageSum * crystalSingleSum.
	 */
	public int type;
	public int packageSum;
	public int crystalSum;
	public int crystalSingleSum;

	/**
	 * This is the upper end of the package slider when a knob position is turned into a count.
	 * maxpackageSum, derived from bought crystals, is the upper end used when paint places the
	 * knob.
	 */
	public int maxPackageSum = 100;// 最大红包个数
	public int maxpackageSum;// 最大红包个数
	public int minPackageSum;// 最小红包个数
	public int maxTotalCrystalsSum;// 最大红包宝石总数
	public int minTotalCrystalSum;
	public String content = "";// 红包祝福内容

	public Playerr anim;
	public CollisionArea[] area;

	private int selectedGift = -1;

	/**
	 * Set when a plus or minus button is pressed; paint starts repeating that step once the button
	 * has been held for more than 1000 ms.
	 */
	private long ballPressTime;
	private boolean OKPressed;
	private boolean cancelPressed;
	private boolean buyCrystalPressed;

	private boolean slider0Pressed;
	private boolean slider1Pressed;
	/**
	 * Knob x positions. paint and the slider drag both write them, and pointerPressed hit-tests
	 * the knobs within 25 units of these values.
	 */
	private float locX0, locX1;

	public boolean subPackageSumPressed;
	public boolean addPackageSumPressed;
	public boolean subCrystalSumPressed;
	public boolean addCrystalSumPressed;
	public boolean helpPressed;

	public SendHongBaoDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Each index into area is a fixed layout slot of this frame: buttons, tracks, labels and
		// the text box are all looked up by index.
		area = anim.getAction(0).getFrame(103).getReformedCollisionAreas();
		appear = smallPanel;
		// On desktop, for these two user ids, the dialog starts with larger defaults and a preset
		// greeting.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop
				&& (mm.user.getUserId() == 741 || mm.user.getUserId() == 724)) {
			packageSum = 100;
			crystalSum = 499;
			content += "新春大吉@03";
		} else {
			packageSum = 5;
			crystalSum = 10;
		}
		// With the normal defaults this matches mode 1: 5 packages * 2 = 10 crystals.
		crystalSingleSum = 2;
		setLimit();
	}

	/**
	 * Limits come from bought crystals. With 30 bought, maxpackageSum = min(100, 15) = 15 and
	 * minPackageSum = 5. With 6 bought, both become 3. The total's upper limit is min(bought,
	 * Statics.MAX_HONGBAO_CRYSTAL_SUM).
	 */
	public void setLimit() {
		maxpackageSum = Math.min(100, mm.user.gameData.getBoughtCrystals() / 2);
		minPackageSum = Math.min(maxpackageSum, 5);
		minTotalCrystalSum = 10;
		if (Gdx.app.getType() == Application.ApplicationType.Desktop
				&& (mm.user.getUserId() == 741 || mm.user.getUserId() == 724)) {
			// getYear counts from 1900, so this writes the current calendar year into the shared
			// static cap, and every later use of the cap sees it.
			int thisYear = new Date().getYear() + 1900;
			Statics.MAX_HONGBAO_CRYSTAL_SUM = thisYear;
			maxPackageSum = 200;
			maxpackageSum = Math.min(100, mm.user.gameData.getBoughtCrystals() / 2);
			maxTotalCrystalsSum = Math.min(mm.user.gameData.getBoughtCrystals(), Statics.MAX_HONGBAO_CRYSTAL_SUM);
			minTotalCrystalSum = Math.min(maxTotalCrystalsSum, 10);
		} else {
			maxPackageSum = 100;// 最大红包个数
			maxTotalCrystalsSum = Math.min(mm.user.gameData.getBoughtCrystals(), Statics.MAX_HONGBAO_CRYSTAL_SUM);
			minTotalCrystalSum = Math.min(maxTotalCrystalsSum, 10);
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(88).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(37).paintNinePatch(g, area[6]);
		anim.getAction(1).getFrame(29).paintNinePatch(g, area[7]);
		anim.getAction(1).getFrame(29).paintNinePatch(g, area[8]);
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[9]);// 祝福语
		anim.getAction(1).getFrame(125).paintNinePatch(g, area[16]);// 进度条
		anim.getAction(1).getFrame(125).paintNinePatch(g, area[21]);
		anim.getAction(1).getFrame(105).paintNinePatch(g, area[17]);
		anim.getAction(1).getFrame(105).paintNinePatch(g, area[22]);
		if (helpPressed) {
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[10], 1);
			g.setColor(0xffffff);
		} else {
			anim.getAction(1).getFrame(126).paintFrame(g, area[10], 1);
		}

		if (!isHiding()) {

			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.chat[3][0], area[2].x + offx, area[2].centerY() + offy,
					Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffe00, 0xff7900, 3, true);
		}

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1);
		anim.getAction(1).getFrame(48).paintFrame(g, area[25]);// 手里宝石数量附加
		mm.font.setSize(28);
		mm.font.drawString(g, mm.user.gameData.getBoughtCrystals() + "", area[25].centerX(), area[25].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0x444444);
		anim.getAction(1).getFrame(47).paintFrame(g, area[24]);// 宝石标志
		anim.getAction(1).getFrame(49).paintFrame(g, area[26], buyCrystalPressed ? 0.9f : 1);// 充值标志

		anim.getAction(1).getFrame(type == 1 ? 138 : 139).paintFrame(g, area[11].centerX(), area[11].centerY());
		anim.getAction(1).getFrame(type == 0 ? 138 : 139).paintFrame(g, area[12].centerX(), area[12].centerY());

		anim.getAction(1).getFrame(8).paintFrame(g, area[14], subPackageSumPressed ? 0.9f : 1);
		anim.getAction(1).getFrame(9).paintFrame(g, area[15], addPackageSumPressed ? 0.9f : 1);
		anim.getAction(1).getFrame(8).paintFrame(g, area[19], subCrystalSumPressed ? 0.9f : 1);
		anim.getAction(1).getFrame(9).paintFrame(g, area[20], addCrystalSumPressed ? 0.9f : 1);

		// An equal minimum and maximum would make the division below divide by zero, so the knob
		// is parked at the track's left edge instead. For example, packageSum 10, limits 5..15 and
		// width 200 give area[16].x + 100.
		if (maxpackageSum - minPackageSum == 0) {
			anim.getAction(1).getFrame(124).paintFrame(g, area[16].x, area[16].centerY());
		} else {
			locX0 = area[16].x + area[16].width * (packageSum - minPackageSum) / (maxpackageSum - minPackageSum);
			anim.getAction(1).getFrame(124).paintFrame(g, locX0, area[16].centerY());
		}
		if (maxTotalCrystalsSum - minTotalCrystalSum == 0) {
			anim.getAction(1).getFrame(124).paintFrame(g, area[21].x, area[21].centerY());
		} else {
			locX1 = area[21].x + area[21].width * (crystalSum - minTotalCrystalSum)
					/ (maxTotalCrystalsSum - minTotalCrystalSum);
			anim.getAction(1).getFrame(124).paintFrame(g, locX1, area[21].centerY());
		}

		if (Lan.TYPE == 2) {
			mm.font.setSize(22);
		} else if (Lan.TYPE == 3) {
			mm.font.setSize(20);
		} else {
			mm.font.setSize(28);
		}
		mm.font.drawString(g, Lan.chat[3][6], area[4].centerX(), area[4].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				0x00ffffff);

		mm.font.setSize(20);
		mm.font.drawString(g, Lan.chat[3][type == 1 ? 7 : 8].replace("{0}", crystalSingleSum + ""), area[5].centerX(),
				area[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
		mm.font.setSize(24);
		mm.font.drawString(g, packageSum + "", area[17].centerX(), area[17].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
		mm.font.drawString(g, crystalSum + "", area[22].centerX(), area[22].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
		if (Lan.TYPE == 2) {
			mm.font.setSize(18);
		} else {
			mm.font.setSize(24);
		}
		mm.font.drawString(g, Lan.chat[3][4], area[7].centerX(), area[7].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				0x444444);
		mm.font.drawString(g, Lan.chat[3][5], area[8].centerX(), area[8].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				0x444444);

		mm.font.setSize(24);

		// An empty greeting shows the placeholder text in grey. Otherwise one line of the user's
		// text is drawn after a colour prefix.
		if (content.equals("")) {
			mm.font.drawStringWithColor(g, "#888888" + Lan.chat[3][9], area[9].x + 20, area[9].centerY(),
					Graphics.LEFT | Graphics.VCENTER, area[9].width - 40);
		} else {
			mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + content, area[9].x + 20, area[9].centerY(),
					Graphics.LEFT | Graphics.VCENTER, area[9].width - 40, 1);
		}

		mm.button.getAction(17).frames[OKPressed ? 1 : 0].paintFrame(g, area[23].centerX(), area[23].centerY());

		mm.font.setSize(24);
		// The offset moves from -8 to -2 while OK is held, so the amount follows the pressed
		// button frame.
		mm.font.drawString(g, crystalSum + "", area[23].centerX() - 30, area[23].centerY() + (OKPressed ? -2 : -8),
				Graphics.HCENTER | Graphics.VCENTER, 0x444444);

		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.chat[3][1], area[23].centerX() + 75, area[23].centerY() + (OKPressed ? -2 : -8),	Graphics.HCENTER | Graphics.VCENTER, 0x9f278a, 0xffffff,
								2);
		
		
		if (Lan.TYPE == 2) {
			mm.font.setSize(16);
		} else {
			mm.font.setSize(24);
		}
		mm.font.drawBorderedStringWidth(g, Lan.chat[3][2], area[13].x, area[13].centerY(), Graphics.LEFT | Graphics.VCENTER,
				0xc2774f, 0xffffff, 2);
		mm.font.drawBorderedStringWidth(g, Lan.chat[3][3], area[18].x, area[18].centerY(), Graphics.LEFT | Graphics.VCENTER,
				0xc2774f, 0xffffff, 2);// 总宝石数

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

		// Limits are rebuilt every frame, so they follow any change in bought crystals, for
		// example after buying more.
		setLimit();

		// 长按加减按钮时连续调整数值
		if (Global.MAIN_LOOP % 2 == 0 && Global.pointerPressed && (System.currentTimeMillis() - ballPressTime > 1000)) {
			if (subPackageSumPressed) {
				if (type == 0) {
					if (packageSum > 5) {
						packageSum--;
					}
				} else {
					if (packageSum > 5) {
						packageSum--;
						crystalSum -= crystalSingleSum;
					}
				}
			} else if (addPackageSumPressed) {
				if (type == 0) {
					if (packageSum < 100) {
						packageSum++;
						// Keeps at least two crystals per package. Going from 10 packages and 20
						// crystals to 11 packages raises the total to 22.
						while (crystalSum < packageSum * 2) {
							crystalSum++;
						}
					}
				} else {
					// One more package is added only if it can still be paid for at the current
					// per-package amount and stays within the cap.
					if (packageSum < 100 && ((packageSum + 1) * crystalSingleSum <= mm.user.gameData.getBoughtCrystals())
							&& ((packageSum + 1) * crystalSingleSum <= Statics.MAX_HONGBAO_CRYSTAL_SUM)) {
						packageSum++;
						crystalSum += crystalSingleSum;
					}
				}
			} else if (subCrystalSumPressed) {
				if (type == 0) {
					int maxTotalCrystals = Math.min(mm.user.gameData.getBoughtCrystals(),
							Statics.MAX_HONGBAO_CRYSTAL_SUM);
					int min = packageSum * 2;
					if (min < crystalSum) {
						crystalSum--;
					}
				} else {
					// In mode 1, while every package has at least 3, this takes one crystal from
					// each: 5 packages at 15 become 10, at 2 each. Otherwise the total is pinned
					// at 2 per package.
					if (crystalSum >= packageSum * 3) {
						crystalSum -= packageSum;
						crystalSingleSum = crystalSum / packageSum;
					} else if (crystalSum >= packageSum * 2) {
						crystalSum = packageSum * 2;
						crystalSingleSum = crystalSum / packageSum;
					}
				}
			} else if (addCrystalSumPressed) {
				if (type == 0) {
					if (crystalSum < mm.user.gameData.getBoughtCrystals()
							&& crystalSum < Statics.MAX_HONGBAO_CRYSTAL_SUM) {
						crystalSum++;
					}
				} else {
					if ((crystalSum + packageSum) <= mm.user.gameData.getBoughtCrystals()
							&& (packageSum * (crystalSingleSum + 1) <= Statics.MAX_HONGBAO_CRYSTAL_SUM)) {
						crystalSum += packageSum;
						// Rounds the total down to a multiple of packageSum, so the per-package
						// amount is recomputed exactly.
						while (crystalSum % packageSum != 0) {
							crystalSum--;
						}
						crystalSingleSum = crystalSum / packageSum;
					}
				}
			}
		}

		// The dragged knob is clamped to the track and mapped to 5..maxPackageSum. At half way
		// with maxPackageSum 100, (int)(95 * 0.5) + 5 = 52.
		if (slider0Pressed) {
			locX0 = Global.HUDcurrX;
			if (locX0 > area[16].right()) {
				locX0 = area[16].right();
			} else if (locX0 < area[16].x) {
				locX0 = area[16].x;
			}
			float percent = (float) (locX0 - area[16].x) / area[16].width;
			packageSum = (int) ((maxPackageSum - 5) * percent) + 5;

			if (type == 0) {
				// Mode 0 caps the count at half the total and moves the knob back; the 95f divisor
				// maps over the 5..100 span.
				int maxCrystals = crystalSum / 2;
				if (maxCrystals < packageSum) {
					packageSum = maxCrystals;
					float maxpercent = (float) (packageSum - 5) / 95f;
					locX0 = area[16].width * maxpercent + area[16].x;
				}
			} else if (type == 1) {
				// Mode 1 caps the count at what the current per-package amount allows. Otherwise
				// it rebuilds the total and lowers the per-package amount until the total is at
				// most 1000.
				int maxCrystals = Math.min(mm.user.gameData.getBoughtCrystals(), Statics.MAX_HONGBAO_CRYSTAL_SUM) / crystalSingleSum;
				if (maxCrystals < packageSum) {
					packageSum = maxCrystals;
					float maxpercent = (float) (packageSum - 5) / 95f;
					locX0 = area[16].width * maxpercent + area[16].x;
				}else{
					crystalSum = crystalSingleSum*packageSum;
					while(crystalSum > 1000){
						crystalSingleSum--;
						crystalSum = crystalSingleSum*packageSum;
					}
				}
			}
		} else if (slider1Pressed) {
			locX1 = Global.HUDcurrX;
			if (locX1 > area[21].right()) {
				locX1 = area[21].right();
			} else if (locX1 < area[21].x) {
				locX1 = area[21].x;
			}
			// The dragged knob is mapped to a total between 10 and min(bought, cap).
			float percent = (float) (locX1 - area[21].x) / area[21].width;
			crystalSum = (int) ((Math.min(mm.user.gameData.getBoughtCrystals(), Statics.MAX_HONGBAO_CRYSTAL_SUM) - 10) * percent)
					+ 10;
			if (type == 0) {
				int maxTotalCrystals = Math.min(mm.user.gameData.getBoughtCrystals(), Statics.MAX_HONGBAO_CRYSTAL_SUM);
				int min = packageSum * 2;
				// If the mapped total is below two per package, it is raised to that minimum and
				// the knob is moved to match.
				if (min > crystalSum) {
					crystalSum = min;
					float minPer = (float) (crystalSum - 10) / (maxTotalCrystals - 10);
					locX1 = area[21].width * minPer + area[21].x;
				}
			} else if (type == 1) {
				// Mode 1 rounds down to a multiple of the count and then lifts each package to at
				// least 2. With 7 packages, a mapped 30 becomes 28, at 4 each.
				while (crystalSum % packageSum != 0) {
					crystalSum--;
				}
				crystalSingleSum = crystalSum / packageSum;
				while (crystalSingleSum < 2) {
					crystalSingleSum++;
					crystalSum = crystalSingleSum * packageSum;
				}
			}
		}

	}

	@Override
	public void clear() {
		// paint uses anim, so the dialog should not be painted after clear.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[1].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[10].contains(x, y)) {
			helpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[26].contains(x, y)) {
			buyCrystalPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[11].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
		} else if (area[12].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
		} else if (area[14].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			subPackageSumPressed = true;
			ballPressTime = System.currentTimeMillis();
		} else if (area[15].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			addPackageSumPressed = true;
			ballPressTime = System.currentTimeMillis();
		} else if (area[19].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			subCrystalSumPressed = true;
			ballPressTime = System.currentTimeMillis();
		} else if (area[20].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			addCrystalSumPressed = true;
			ballPressTime = System.currentTimeMillis();
		} else if (area[23].contains(x, y)) {
			OKPressed = true;
		} else if (Tool.getDistanceF(x, y, locX0, area[16].centerY()) < 25) {
			slider0Pressed = true;
		} else if (Tool.getDistanceF(x, y, locX1, area[21].centerY()) < 25) {
			slider1Pressed = true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Most actions fire only when the release lands on the same area whose flag was set on
		// press, so sliding off a button cancels it. The text box and the two mode buttons need no
		// press flag.
		if (area[1].contains(x, y) && cancelPressed) {
			hide(false);
		} else if (area[9].contains(x, y)) {
			MGC2Main.instance.handler.showInput("", content, new Callback() {
				@Override
				public void callback(Object obj) {
					// '#' is stripped so the text cannot carry colour prefixes like the ones added
					// when drawing or sending. Text longer than 64 units by
					// Tool.getCharUnicodeLength is dropped and an error toast is shown.
					content = obj.toString();
					content = content.replace("#", "");
					if(Statics.isChinaSUser(mm.user.gameData.userData.source)) {
						content = SensitiveWords.replaceIllegalWord(content);
					}
					if(Tool.getCharUnicodeLength(content)>64) {
						content = "";
						ToastMessage.showToast(Lan.errorCode[0][9]);
					}
					
				}
			});
		} else if (area[10].contains(x, y) && helpPressed) {
			TextMessage.showTextDialog(null, Lan.chat[3][10], "OK");
		} else if (area[11].contains(x, y)) {
			type = 0;
		} else if (area[12].contains(x, y)) {
			// Switching to mode 1 rounds the total down to a multiple of the count and raises the
			// per-package amount at most once. For example, 7 packages and 20 crystals become 14
			// crystals at 2 each.
			type = 1;
			while (crystalSum % packageSum != 0) {
				crystalSum--;
			}
			crystalSingleSum = crystalSum / packageSum;
			if (crystalSingleSum < 2) {
				crystalSingleSum++;
				crystalSum = crystalSingleSum * packageSum;
			}
		} else if (area[14].contains(x, y) && subPackageSumPressed) {
			if (type == 0) {
				if (packageSum > 5) {
					packageSum--;
				}
			} else {
				if (packageSum > 5) {
					packageSum--;
					crystalSum -= crystalSingleSum;
				}
			}
		} else if (area[15].contains(x, y) && addPackageSumPressed) {
			if (type == 0) {
				if (packageSum < 100) {
					packageSum++;
					while (crystalSum < packageSum * 2) {
						crystalSum++;
					}
				}
			} else {
				if (packageSum < 100 && ((packageSum + 1) * crystalSingleSum <= mm.user.gameData.getBoughtCrystals())
						&& ((packageSum + 1) * crystalSingleSum <= Statics.MAX_HONGBAO_CRYSTAL_SUM)) {
					packageSum++;
					crystalSum += crystalSingleSum;
				}
			}
		} else if (area[19].contains(x, y) && subCrystalSumPressed) {
			if (type == 0) {
				int maxTotalCrystals = Math.min(mm.user.gameData.getBoughtCrystals(),
						Statics.MAX_HONGBAO_CRYSTAL_SUM);
				int min = packageSum * 2;
				if (min < crystalSum) {
					crystalSum--;
				}
			} else {
				if (crystalSum >= packageSum * 3) {
					crystalSum -= packageSum;
					crystalSingleSum = crystalSum / packageSum;
				} else if (crystalSum >= packageSum * 2) {
					crystalSum = packageSum * 2;
					crystalSingleSum = crystalSum / packageSum;
				}
			}
		} else if (area[20].contains(x, y) && addCrystalSumPressed) {
			if (type == 0) {
				if (crystalSum < mm.user.gameData.getBoughtCrystals()
						&& crystalSum < Statics.MAX_HONGBAO_CRYSTAL_SUM) {
					crystalSum++;
				}
			} else {
				if ((crystalSum + packageSum) <= mm.user.gameData.getBoughtCrystals()
						&& (packageSum * (crystalSingleSum + 1) <= Statics.MAX_HONGBAO_CRYSTAL_SUM)) {
					crystalSum += packageSum;
					while (crystalSum % packageSum != 0) {
						crystalSum--;
					}
					crystalSingleSum = crystalSum / packageSum;
				}
			}

		} else if (area[26].contains(x, y) && buyCrystalPressed) {
			// Opens the currency dialog as a separate notification on top of this one.
			SelectCurrencyDialog scd = new SelectCurrencyDialog(mm);
			MGC2MapManager.addNotification(scd);
		} else if (area[23].contains(x, y) && OKPressed) {
			// A total above the user's bought crystals only shows an error, and the dialog stays
			// open.
			if (crystalSum > mm.user.gameData.getBoughtCrystals()) {
				ToastMessage.showToast(Lan.errorCode[0][2]);
			} else {
				ChatRecordBean bean = new ChatRecordBean();
				bean.id = 0;
				bean.time = UserBean.getCurrTimeMM();
				bean.from_user_id = mm.user.getUserId();
				bean.from_user_nick = mm.user.getNickName();
				bean.content = "#ffffff" + content;
				if (mm.user.getVipLevel() > 0) {
				}
				bean.type = 3;
				boolean canSend = false;
				// Chat tab 0 sends to the public channel with the selected sub-channel, where
				// sub-channel 4 is mapped to 0. Tab 2 sends to the user's family. On any other tab
				// nothing is sent and nothing is deducted, yet the greeting is still cleared and
				// the dialog hidden.
				if (mm.chatDialog.chatTab.currTab0 == 0) {
					canSend = true;
					bean.channel = 0;
					bean.subChannel = mm.chatDialog.selectedChannel;
					if (bean.subChannel == 4) {
						bean.subChannel = 0;
					}
				} else if (mm.chatDialog.chatTab.currTab0 == 2) {
					canSend = true;
					bean.channel = 1;
					bean.family = mm.user.getFamilyId();
				}
				if (canSend) {
					bean.hbType = type;
					bean.hbSum = packageSum;
					bean.hbTC = crystalSum;
					mm.client.addChatRecord(bean);
					if (bean.type == 3) {
						mm.user.subBoughtCrystals(crystalSum, false);
					}
				}
				content = "";
				hide(false);
			}
		}
		// Every press flag is cleared after each release, whatever was hit, which also stops the
		// long-press repeat and any slider drag in paint.
		subPackageSumPressed = false;
		addPackageSumPressed = false;
		subCrystalSumPressed = false;
		addCrystalSumPressed = false;
		slider0Pressed = false;
		slider1Pressed = false;
		helpPressed = false;
		OKPressed = false;
		cancelPressed = false;
		buyCrystalPressed = false;
		selectedGift = -1;
		return super.pointerReleased(x, y);
	}

}

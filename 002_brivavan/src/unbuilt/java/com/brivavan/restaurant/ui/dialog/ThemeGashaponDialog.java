/*
 * Shows a theme's lottery dialog: the player's coin and crystal balances, a scrolling list of the
 * theme's contents, and two roll buttons priced from the theme's Price array, possibly discounted.
 * A roll button's release checks the balance, sets rolling and starts the roll animation. Each
 * paint advances that animation; on the frame it ends, paint asks the server for the result. The
 * callback stores the results in the static arraylist, deducts the price and switches to the
 * reward page, which draws the won items as cards under fading flash overlays. setData must run
 * before any paint or pointer event, because both use bean and content.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ThemeRollBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.ThemeGashaponList;
import com.brivavan.restaurant.ui.list.impl.ThemeList;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

/**
 * A Notification with two pages, info and reward, chosen by pageType; paint and each pointer
 * handler branch on that value.
 */
public class ThemeGashaponDialog extends Notification {

	public Playerr GashaponPlayer;
	public Playerr uishop;
	/**
	 * Hit and layout areas from action 10, frame 4 of the dialog sprite, read once in the
	 * constructor. The code uses 0 for the top bar, 1 and 2 for the balances, 3 as the list's
	 * touch region, 8 for close, 9 and 10 for the roll buttons, 11 and 12 for the plus buttons, 16
	 * for the list and 18 and 19 for the price labels.
	 */
	public CollisionArea[] ThemeContentArea;
	/**
	 * From frame 5: index 1 is the reward page's close button and 2 to 12 hold up to 11 card
	 * cells.
	 */
	private CollisionArea[] rollAreas;
	private ThemeGashaponList content;
	private boolean listPressed;
	private boolean closePressed;
	private boolean closePressed1;
	private boolean coinPressed;
	private boolean crystalsPressed;
	private boolean rollStaffPressed;
	private boolean rollStaff1Pressed;
	private Theme.ThemeBean bean;
	private ThemeList themelist;
	public UserBean user;
	private int themeType;
	private MGC2MapManager mm;
	
	private final int PageType_Info = 0;
	private final int PageType_Reward = 1;
	
	private int pageType = PageType_Info;
	private float priceRate=1;
	/**
	 * Selects Price[0] or Price[1] and is sent to the server with the theme id.
	 */
	private int rolltype = 0;// 0单抽 1十连(单抽一个价格十连一个价格)
	/**
	 * True from an accepted roll release until the server callback runs. It blocks new roll
	 * presses, and while the animation is finished it freezes the animation on its last frame.
	 */
	private boolean rolling = false;

	public Playerr roll;
	/**
	 * Static, so every instance shares it; it holds the latest roll results and is cleared and
	 * refilled in the callback.
	 */
	public static ArrayList<ThemeRollBean> arraylist = new ArrayList<ThemeRollBean>();

	/**
	 * Shares the roll player with mm, so roll animations run on mm's player, not a private one.
	 */
	public ThemeGashaponDialog(MGC2MapManager mm, ThemeList themelist) {
		this.mm = mm;
		this.user = mm.user;
		this.themelist = themelist;
		String path = Sys.spriteRoot + "UI_Gashapon" + MGC2MapManager.getDeviceResStr();
		GashaponPlayer = new Playerr(path, true, true);
		uishop= new Playerr(Sys.spriteRoot + "UI_Shop",true,true);
		ThemeContentArea = GashaponPlayer.getAction(10).getFrameId(4).getReformedCollisionAreas();
		rollAreas = GashaponPlayer.getAction(10).getFrameId(5).getReformedCollisionAreas();
		this.roll = mm.roll;
	}

	public void reInit() {
		initData();
	}

	private void initData() {
		super.clear();
	}

	/**
	 * Rebuilds the list for the new theme. The discount applies only inside the window, start
	 * inclusive and end exclusive. For example, PriceRate 0.8 turns a displayed and charged
	 * Price[0] of 100 into 80.
	 */
	public void setData(Theme.ThemeBean bean) {
		this.bean = bean;
		content = new ThemeGashaponList(mm, bean, ThemeContentArea[16]);
		content.setData(bean);
		priceRate = 1;
		if(UserBean.getCurrTimeMM() >= bean.StartTimeMM && UserBean.getCurrTimeMM() < bean.EndTimeMM){
			priceRate = bean.PriceRate;
		}
	}

	public void paint(Graphics g, float x, float y) {
		mm.roll.setLinear(false);
		// Tiles the background: 17 columns 120 px apart by MGC2Main.gridLine rows 119 px apart.
		for (int i = 0; i < 17; i++) {
			for (int j = 0; j < MGC2Main.gridLine; j++) {
				mm.roll.getAction(5).getFrame(29).paintFrame(g, i * 120, j * 119);
			}
		}
		g.flush();
		
		mm.lanRes.getAction(39).getFrame(0).paintFrame(g, ThemeContentArea[7].centerX(), ThemeContentArea[7].centerY());
		GashaponPlayer.getAction(10).getFrameId(4).paint(g);
		// The second isEnd check catches the frame on which playAction finishes the animation. The
		// request is therefore sent once per roll, because on later frames the outer check is
		// already false.
		if (!roll.isEnd()) {
			roll.playAction();
			if (roll.isEnd()) {
				System.err.println("抽奖类型：" + rolltype + " themeid:" + bean.Id);
				// The callback charges locally only when the server returns a non-null, non-empty
				// list. It recomputes the price from the current rolltype and priceRate, then
				// setState resets the card flashes. On null it only clears rolling and stays on
				// the info page.
				mm.client.rollThemeFurniture(bean.Id,rolltype, new Callback() {

					@Override
					public void callback(Object obj) {
						rolling = false;
						if (obj != null) {
							arraylist.clear();
							
							ArrayList<ThemeRollBean> types = (ArrayList<ThemeRollBean>) obj;
							for (int i = 0; i < types.size(); i++) {
								ThemeRollBean tmp = types.get(i);
								arraylist.add(tmp);
							}
							
							rolling = false;
							if (arraylist.size() > 0) {
								int price = 0;
								if (rolltype == 0) {
									price = (int)bean.Price[0];
								} else {
									price = (int)bean.Price[1];
								}
								price = (int)(priceRate*price);
								if (bean.CurrencyType == 2) {
									user.subCrystals(price);
								} else {
									mm.user.addCoins(-price);
								}
								setState(PageType_Reward);
							}
						
						}
					}
				});
			}
		}
		// While the server result is pending, this holds the last animation frame instead of
		// letting the player paint on.
		if (rolling && roll.isEnd()) {
			roll.getCurrAction().getLastFrame().paintFrame(g, ThemeContentArea[6].centerX(), ThemeContentArea[6].centerY() - 60);
		} else {
			roll.paint(g, ThemeContentArea[6].centerX(), ThemeContentArea[6].centerY() - 60);
		}
		mm.lanRes.getAction(0).getFrame(38).paintFrame(g, ThemeContentArea[8], closePressed ? 0.9f : 1f);
		int indexes[] = new int[] { 17, 18 };
		/** Top */
		roll.getAction(5).getFrame(24).paintNinePatch(g, ThemeContentArea[0]);
		// coin
		roll.getAction(5).getFrame(25).paintFrame(g, ThemeContentArea[1]);
		// crystal
		roll.getAction(5).getFrame(25).paintFrame(g, ThemeContentArea[2]);
		// coin+
		roll.getAction(5).getFrame(26).paintFrame(g, ThemeContentArea[11], coinPressed ? 0.9f : 1f);
		// crystal+
		roll.getAction(5).getFrame(26).paintFrame(g, ThemeContentArea[12], crystalsPressed ? 0.9f : 1f);
		for (int i = 0; i < 2; i++) {
			roll.getAction(5).getFrame(indexes[i]).paintFrame(g, ThemeContentArea[i + 13]);
		}

		/** Top */
		mm.font.setSize(28);
		float fontWidth = mm.font.getWidth("" + user.getCoins());
		// Shrinks the balance text to fit its area and never enlarges it. For example, an area 100
		// wide and text 125 wide give scale 0.8.
		float scale = ThemeContentArea[1].width / fontWidth;
		mm.font.setScale(scale > 1 ? 1 : scale);
		mm.font.drawString(g, "" + user.getCoins(), ThemeContentArea[1].centerX(), ThemeContentArea[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
		mm.font.setSize(28);
		fontWidth = mm.font.getWidth("" + user.getCrystals());
		scale = ThemeContentArea[2].width / fontWidth;
		mm.font.setScale(scale > 1 ? 1 : scale);
		mm.font.drawString(g, "" + user.getCrystals(), ThemeContentArea[2].centerX(), ThemeContentArea[2].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);

		// Currency 2 uses button action 36 and currency 1 uses action 35. Any other currency draws
		// no roll buttons, although their hit areas still respond.
		if (bean.CurrencyType == 2) {
			mm.button.getAction(36).getFrame(rollStaffPressed ? 1 : 0).paintFrame(g, ThemeContentArea[9].centerX(), ThemeContentArea[9].centerY());
			mm.button.getAction(36).getFrame(rollStaff1Pressed ? 1 : 0).paintFrame(g, ThemeContentArea[10].centerX(), ThemeContentArea[10].centerY());
		} else if (bean.CurrencyType == 1) {
			mm.button.getAction(35).getFrame(rollStaffPressed ? 1 : 0).paintFrame(g, ThemeContentArea[9].centerX(), ThemeContentArea[9].centerY());
			mm.button.getAction(35).getFrame(rollStaff1Pressed ? 1 : 0).paintFrame(g, ThemeContentArea[10].centerX(), ThemeContentArea[10].centerY());
		}
		
		mm.shop.getAction(25).getFrame(1).paintNinePatch(g, ThemeContentArea[3]);
		mm.shop.getAction(25).getFrame(2).paintNinePatch(g, ThemeContentArea[15]);

		mm.shop.getAction(25).getFrame(6).paintNinePatch(g, ThemeContentArea[4]);
		content.paint(g, x, y);

		int hexColor = 0;
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.shop[28][2], ThemeContentArea[5].centerX(), ThemeContentArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);

		// Label color: currency 1 gets one color, any other value the other.
		if (bean.CurrencyType == 1) {
			hexColor = 0x935400;
		} else {
			hexColor = 0x9F278A;
		}
		mm.font.setSize(24);
		// Pressed buttons move their label down 6 px and their price 8 px instead of 2, so the
		// text follows the pressed button frame.
		mm.font.drawBorderedStringWidth(g, Lan.shop[28][3], ThemeContentArea[9].centerX(), ThemeContentArea[18].centerY() - 45 + (rollStaffPressed ? 6 : 0), Graphics.HCENTER | Graphics.TOP, hexColor, 0xFFFFFF, 3);
		mm.font.setSize(24);
		mm.font.drawBorderedStringWidth(g, Lan.shop[28][4], ThemeContentArea[10].centerX(), ThemeContentArea[19].centerY() - 45 + (rollStaff1Pressed ? 6 : 0), Graphics.HCENTER | Graphics.TOP, hexColor, 0xFFFFFF, 3);

		mm.font.setSize(24);
		// Shown prices are truncated after discounting: 150 at rate 0.9 shows 135.
		mm.font.drawString(g, (int)(this.bean.Price[0]*priceRate) + "", ThemeContentArea[18].centerX(), ThemeContentArea[18].centerY() + (rollStaffPressed ? 8 : 2), Graphics.HCENTER | Graphics.VCENTER, 0x000000);
		mm.font.setSize(24);
		mm.font.drawString(g, (int)(this.bean.Price[1]*priceRate) + "", ThemeContentArea[19].centerX(), ThemeContentArea[19].centerY() + (rollStaff1Pressed ? 8 : 2), Graphics.HCENTER | Graphics.VCENTER, 0x000000);

		g.setColor(0xffffff);

		g.setTransformMatrix(Graphics.defaultTransformMatrix);
		// Reward page: a half-transparent black layer over the whole screen, then the close button
		// and the result cards.
		if (pageType == PageType_Reward) {
			aniRotate+=1.2f;
			g.setColor(0x000000);
			g.setAlpha(0.5f);
			g.fillRect(0f, 0f, Global.scrWidth, Global.scrHeight);
			g.setColor(1f, 1f, 1f, 1f);
			
			// Template offsets relative to a card's center: 0 is card size, 1 the name, 2 the icon
			// and 3 the count.
			CollisionArea[] _cellAreas = uishop.getAction(26).getFrame(11).getCollisionAreas();
			mm.button.getAction(24).getFrame(closePressed1 ? 1 : 0).paintFrame(g, rollAreas[1]);
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidth(g, Lan.roll[1][0], rollAreas[1].centerX() + 30, rollAreas[1].centerY() + (closePressed1 ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
			
			// More than one result fills the grid cells; a single result is drawn as one card
			// centered on the screen.
			if (arraylist.size() > 1) {
				
				for (int i = 0; i < arraylist.size(); i++) {
					// Stops at 11 cards, which matches the length of cardFlash and the number of
					// cells in rollAreas from index 2.
					if (i >= 11) {
						break;
					} else {
						CollisionArea _cellArea = rollAreas[i + 2];
						// a card's content shows once the previous card has mostly faded
						if (i == 0 || cardFlash[i - 1] < 1f) {
							ThemeRollBean bean = arraylist.get(i);
							
							uishop.getAction(25).getFrame(5).paintNinePatch(g, _cellArea.centerX(), _cellArea.centerY(), _cellAreas[0].width - 5, _cellAreas[0].height+35, 80,80);
							mm.font.setSize(24);
							FurnitureDefBean defb= mm.user.getFurnitureDefBean(bean.type,bean.id, false);
							mm.font.setSize(24);
							fontWidth = mm.font.getWidth(defb.GroupName[Lan.TYPE]);
							// Scales the group name down only when it is wider than the name area.
							if(fontWidth >_cellAreas[1].width){
								float fontScale = _cellAreas[1].width / fontWidth;
								mm.font.setScale(fontScale);
							}
							mm.font.drawString(g, defb.GroupName[Lan.TYPE], _cellAreas[1].centerX() + _cellArea.centerX(), _cellAreas[1].centerY() + _cellArea.centerY() - 10, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

							uishop.getAction(24).getFrame(2).paintFrame(g, _cellAreas[2].centerX() + _cellArea.centerX()-3, 60 + _cellAreas[2].centerY() + _cellArea.centerY(), _cellAreas[2].width-2, _cellAreas[2].height+5);
							mm.user.drawIcon(g,bean.type,bean.id, _cellAreas[2].centerX() + _cellArea.centerX(), _cellAreas[2].centerY() + _cellArea.centerY()+5,0.7f);

							uishop.getAction(22).getFrame(14).paintFrame(g, _cellAreas[3].centerX() + _cellArea.centerX()-5, 2+_cellAreas[3].centerY() + _cellArea.centerY(),  _cellAreas[3].width,  _cellAreas[3].height);
							mm.font.drawString(g, "x "+bean.sum, _cellAreas[3].centerX() + _cellArea.centerX()-3, _cellAreas[3].centerY() + _cellArea.centerY()+2, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
						}
						// Draws the flash over card i while its level is above 0, but only once
						// card i-1 drops below 1.2. Levels start at 2 and lose 0.2 per drawn
						// frame, so each card starts about five frames after the one before. Alpha
						// is clamped to 1. Above 1.5 the flash is enlarged: at 2, scl is 1 + 0.5 ×
						// 0.7 = 1.35.
						if (cardFlash[i] > 0 && (i == 0 || cardFlash[i - 1] < 1.2f)) {
							g.setAlpha(cardFlash[i] > 1 ? 1 : cardFlash[i]);
							float scl = 1;
							if (cardFlash[i] > 1.5f) {
								scl = 1 + (cardFlash[i] - 1.5f) * 0.7f;
							}
							roll.getAction(5).getFrame(13).paintFrame(g, _cellArea.centerX(), _cellArea.centerY(), 0, false, 0.75f * scl, 0.75f * scl);
							g.setAlpha(1);
							cardFlash[i] -= 0.2f;
						}
					}
				}
			} else {
				
				// Filtering is switched on only for these two scaled backdrop draws.
				g.setFilter(true);
				roll.getAction(5).getFrame(16).paintFrame(g, Global.halfHUDW, Global.halfHUDH, Global.MAIN_LOOP_N, false, 0.75f, 0.75f);
				roll.getAction(5).getFrame(13).paintFrame(g, Global.halfHUDW, Global.halfHUDH, 0, false, 0.72f, 0.72f);
				g.setFilter(false);
				
				// A cell of the template's size, centered on the screen.
				CollisionArea _cellArea = new CollisionArea(Global.scrWidth/2 - _cellAreas[0].width/2, Global.scrHeight/2 - _cellAreas[0].height/2,_cellAreas[0].width,_cellAreas[0].height);
				
				ThemeRollBean bean = arraylist.get(0);
				
				uishop.getAction(25).getFrame(5).paintNinePatch(g, _cellArea.centerX()+2, _cellArea.centerY(), _cellAreas[0].width - 10, _cellAreas[0].height+30, 80,80);
				mm.font.setSize(24);
				FurnitureDefBean defb= mm.user.getFurnitureDefBean(bean.type,bean.id, false);
				mm.font.setSize(24);
				fontWidth = mm.font.getWidth(defb.GroupName[Lan.TYPE]);
				if(fontWidth >_cellAreas[1].width){
					float fontScale = _cellAreas[1].width / fontWidth;
					mm.font.setScale(fontScale);
				}
				mm.font.drawString(g, defb.GroupName[Lan.TYPE], _cellAreas[1].centerX() + _cellArea.centerX(), _cellAreas[1].centerY() + _cellArea.centerY() -5, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

				uishop.getAction(24).getFrame(2).paintFrame(g, _cellAreas[2].centerX() + _cellArea.centerX(), 60 + _cellAreas[2].centerY() + _cellArea.centerY(), _cellAreas[2].width-6, _cellAreas[2].height);
				mm.user.drawIcon(g,bean.type,bean.id, _cellAreas[2].centerX() + _cellArea.centerX(), _cellAreas[2].centerY() + _cellArea.centerY(),0.7f);

				uishop.getAction(22).getFrame(14).paintFrame(g, _cellAreas[3].centerX() + _cellArea.centerX()-5, _cellAreas[3].centerY() + _cellArea.centerY(),  _cellAreas[3].width,  _cellAreas[3].height);
				mm.font.drawString(g, "x "+bean.sum, _cellAreas[3].centerX() + _cellArea.centerX()-5, _cellAreas[3].centerY() + _cellArea.centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
				
				// Reuses the grid's flash logic with i fixed at 0, so the previous-card check
				// never applies.
				int i = 0;
				if (cardFlash[i] > 0 && (i == 0 || cardFlash[i - 1] < 1.2f)) {
					g.setAlpha(cardFlash[i] > 1 ? 1 : cardFlash[i]);
					float scl = 1;
					if (cardFlash[i] > 1.5f) {
						scl = 1 + (cardFlash[i] - 1.5f) * 0.7f;
					}
					roll.getAction(5).getFrame(13).paintFrame(g, _cellArea.centerX(), _cellArea.centerY(), 0, false, 0.75f * scl, 0.75f * scl);
					g.setAlpha(1);
					cardFlash[i] -= 0.2f;
				}
				
			}
			
		}
			
	}

	/**
	 * Flash level per card, set to 2 by setState and lowered each frame in paint.
	 */
	private float cardFlash[] = new float[11];
	private float aniRotate =0;
	/**
	 * Only records which control was touched. Each action fires on release inside the same area,
	 * so sliding off a control cancels it. Roll presses are ignored while rolling.
	 */
	public boolean pointerPressed(float x, float y) {
		if (pageType == PageType_Info) {
			if (ThemeContentArea[8].contains(x, y)) {
				closePressed = true;
				SoundPlayer.play("btn_close");
			}
			if (ThemeContentArea[11].contains(x, y)) {
				coinPressed = true;
			}
			if (ThemeContentArea[12].contains(x, y)) {
				crystalsPressed = true;
			}
			if (ThemeContentArea[9].contains(x, y) && rolling == false) {
				rollStaffPressed = true;
			}
			if (ThemeContentArea[10].contains(x, y) && rolling == false) {
				rollStaff1Pressed = true;
			}
			// The list receives presses only inside area 3.
			if (ThemeContentArea[3].contains(x, y)) {
				content.pointerPressed(x, y);
			}
		}else if(pageType == PageType_Reward){
			if (rollAreas[1].contains(x, y)) {
				closePressed1 = true;
				SoundPlayer.play("btn_close");
			}
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		if (pageType == PageType_Info) {
			if (ThemeContentArea[3].contains(x, y)) {
				content.pointerDragged(x, y);
			}
		}
		return super.pointerDragged(x, y);
	}

	/**
	 * Each action needs both a release inside its area and its pressed flag from pointerPressed.
	 */
	public boolean pointerReleased(float x, float y) {
		if (pageType == PageType_Info) {
			if (ThemeContentArea[8].contains(x, y) && closePressed) {
				SoundPlayer.play("btn_close");
				dismiss();
			}
			// The coin and crystal plus buttons close this dialog before opening the top-up
			// dialog.
			if (ThemeContentArea[11].contains(x, y) && coinPressed) {
				dismiss();
				mm.showCoinsDialog();
			}
			if (ThemeContentArea[12].contains(x, y) && crystalsPressed) {
				dismiss();
				mm.showCrystalsDialog();
			}
			// rolltype is set to 0 first, so this branch always charges Price[0]. The balance
			// check here only gates the animation; the deduction happens in the server callback.
			// For example, Price[0] of 100 at rate 0.5 needs 50.
			if (ThemeContentArea[9].contains(x, y) && rollStaffPressed && !rolling) {
				rolltype = 0;
				boolean isrun = true;
				int price= 0;
				if (rolltype == 0) {
					price = bean.Price[0];
				} else {
					price = bean.Price[1];
				}
				price = (int)(priceRate*price);
				if (bean.CurrencyType == 2) {
					if (user.getCrystals() < price) {
						ToastMessage.showToast(Lan.info[0][1]);
						isrun = false;
					}
				} else {
					if (user.getCoins() < price) {
						ToastMessage.showToast(Lan.info[0][0]);
						isrun = false;
					}
				}
				if (isrun) {
					System.out.println("抽一次");
					rolling = true;
					// Starts the roll animation; paint notices when it ends and sends the request.
					roll.setAction(Tool.getRandom(4), 1);
				}

			}
			// The ten-roll path does the same check against Price[1].
			if (ThemeContentArea[10].contains(x, y) && rollStaff1Pressed && !rolling) {
				rolltype = 1;
				boolean isrun = true;
				int price = bean.Price[1];
				price = (int)(priceRate*price);
				if (bean.CurrencyType == 2) {
					if (user.getCrystals() < price) {
						ToastMessage.showToast(Lan.info[0][1]);
						isrun = false;
					}
				} else {
					if (user.getCoins() < price) {
						ToastMessage.showToast(Lan.info[0][0]);
						isrun = false;
					}
				}
				if (isrun) {
					System.out.println("抽十次");
					rolling = true;
					roll.setAction(Tool.getRandom(4), 1);
				}
			}
			// The list gets every release on the info page, inside area 3 or not; all press flags
			// are cleared afterwards.
			content.pointerReleased(x, y);
			closePressed = false;
			coinPressed = false;
			crystalsPressed = false;
			rollStaffPressed = false;
			rollStaff1Pressed = false;
			listPressed = false;
		} else if(pageType==PageType_Reward){
			// Closing the reward page returns to the info page without checking closePressed1.
			if (rollAreas[1].contains(x, y)) {
				SoundPlayer.play("btn_close");
				setState(PageType_Info);
			}
			closePressed1 = false;
			closePressed = false;
		}
		return super.pointerReleased(x, y);
	}
	
	/**
	 * Entering the reward page replaces cardFlash with 11 fresh levels of 2; returning to the info
	 * page leaves them as they are.
	 */
	private void setState(int pagetype){
		pageType = pagetype;
		if(pageType == PageType_Reward){
			cardFlash = new float[11];
			for(int i=0;i<cardFlash.length;i++){
				cardFlash[i] = 2;
			}
		}
	}
}

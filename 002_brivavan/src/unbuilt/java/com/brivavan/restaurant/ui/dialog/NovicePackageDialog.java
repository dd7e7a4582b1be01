/*
 * Shows a purchase dialog for the package at index 20 of the Statics package tables and starts its
 * payment. The constructor parses that package's reward list, paint draws the panel, rewards,
 * price and buttons, and the pointer handlers record a press on the buy or cancel area and act
 * only when the release lands in the same area. buyPacakge maps the handler's user source to a
 * payment type, asks the client for an order number and hands it to a source-specific handler
 * call, usually ending in checkPayment. clear releases the animation, after which paint cannot
 * run.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.CreateOrderNoResponse;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Modal notification whose layout comes from collision areas of one dialog animation frame; every
 * price, name, SKU and content lookup uses package index 20.
 */
public class NovicePackageDialog extends Notification {
	
	/**
	 * Map manager that supplies fonts, buttons, language sprites, the user and the network client
	 * used by paint and buyPacakge.
	 */
	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Layout rectangles read from frame 82: index 0, 2 and 3 are nine-patch panels, 1 is the
	 * cancel button, 4 is the buy button, 6 is the reward row and 7 holds the second label.
	 */
	public CollisionArea[] area;
	
	/**
	 * Set on press and read on release, so a button only fires when press and release both fall
	 * inside it; both are reset on every release.
	 */
	private boolean buyPressed, cancelPressed;
	
	/**
	 * Rewards parsed from the package content string in the constructor; paint reads this list.
	 */
	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
	
	public NovicePackageDialog(MGC2MapManager mm) {
		this.mm = mm;
		// The animation must be loaded before the next line, because the layout areas come from
		// its action 0, frame 82.
		anim = new Playerr(Sys.spriteRoot+"UI_Dialog",true,true);
		area = anim.getAction(0).getFrame(82).getReformedCollisionAreas();
		
		int itemId=20;
		// Entries are separated by '|' or a space, so both are normalised to spaces before
		// splitting; for example "1_5_100|2_7_3" yields the tokens "1_5_100" and "2_7_3".
		String[] rewardStr=Statics.packageContent[itemId].replace("|", " ").split(" ");
		for(int j=0; j<rewardStr.length; j++) {
			RewardBean bean=new RewardBean();
			// Each token is type_id_sum: "1_5_100" gives type 1, id 5, finalSum 100. A token with
			// fewer than three parts, or with a non-numeric part (an empty content string
			// included), throws and stops construction.
			String[] attrs=rewardStr[j].split("_");
			bean.type=Integer.parseInt(attrs[0]);
			bean.id=Integer.parseInt(attrs[1]);
			bean.finalSum=Integer.parseInt(attrs[2]);
			
			rewards.add(bean);
		}
		// Sets the inherited appear mode to the inherited smallPanel value.
		appear = smallPanel;
	}
	
	/**
	 * Releases the animation and nulls it; paint dereferences anim, so it must not be called after
	 * this.
	 */
	public void clear() {
		if (anim!=null){
			anim.clear();
			anim = null;
		}
	}
	
	/**
	 * Draws in back-to-front order after the base notification: the panels first, then the
	 * language title, buttons, rewards and text, so later calls land on top.
	 */
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[3]);
		
		mm.lanRes.getAction(33).getFrame(0).paintFrame(g);
		
		// The cancel button is drawn at 0.9 scale while pressed and at full scale otherwise.
		anim.getAction(1).getFrame(14).paintFrame(g, area[1],cancelPressed?0.9f:1.0f);
		
		// Starts at index 1, so the first parsed reward is not drawn here; slot x uses (i-1), so
		// entry 1 sits at area[6].x+57, entry 2 at +172, entry 3 at +287, 115 apart.
		for(int i=1; i<rewards.size(); i++) {
			RewardBean rw=rewards.get(i);
			
			anim.getAction(13).getFrame(1).paintFrame(g, area[6].x+57+(i-1)*115, area[6].centerY());
			mm.user.drawIcon(g, rw.type, rw.id, area[6].x+57+(i-1)*115, area[6].centerY()-15, 0.5f);
			// Count label sits 45 below the row centre, below the icon that is raised 15 above it.
			mm.activityFont.drawString(g, rw.getItemSum()+"", area[6].x+57+(i-1)*115, area[6].centerY()+45, 3, 0.85f);
		}
		
		// The buy button frame is picked by the current currency type, with frame 1 for pressed
		// and 0 for released.
		mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(buyPressed?1:0).paintFrame(g, area[4]);
		mm.font.setSize(24);
		// Button text drops 8 pixels higher when released, so it appears to sink while pressed;
		// the price text below uses the same offset.
		mm.font.drawBorderedStringWidth(g,Lan.packages[3][0],area[4].centerX()+77,area[4].centerY()+(buyPressed?0:-8), 3,
		0x138200, 0xffffff,2);
		
		// Displayed price is the package price converted by getExchangedPrice; the source checks
		// below can replace it.
		double price = Statics.getExchangedPrice(Statics.packagePrice[20]);
		
		if(MGC2Main.instance.handler.getUserSource()==0 || MGC2Main.instance.handler.getUserSource()==29) {
			// For user source 0 or 29 the shown price is 0.9 of the converted price passed through
			// Tool.scaleNum with 2, so 6.0 becomes 5.4; buyPacakge charges the same 0.9 factor on
			// this path.
			price=Tool.scaleNum(2, price*0.9);
		}
		
		if(MGC2Main.instance.handler.getUserSource()==22) {
			// Source 22 always shows 5, matching the fixed amount buyPacakge orders for that
			// source.
			price=5;
		}
		
		mm.font.drawString(g,""+price,area[4].centerX()-20,area[4].centerY()+(buyPressed?0:-8), 3,
		0x444444);
		// Language type 3 uses an 18 point font for the second label and every other type uses 24.
		if (Lan.TYPE==3) {
			mm.font.setSize(18);
		}else {
			mm.font.setSize(24);	
		}
		mm.font.drawBorderedStringWidth(g,Lan.packages[3][1],area[7].centerX(),area[7].centerY(), 3,
				0x935400, 0xffffff,2);
		
		g.setColor(0xffffff);
		
		// Restores the default transform so that drawing after this dialog starts from a clean
		// matrix.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	/**
	 * Only records which button was pressed and plays its sound; the action waits for
	 * pointerReleased. The base class still receives the event.
	 */
	public boolean pointerPressed(float x, float y){		
		if (area[4].contains(x, y)) {
			buyPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if (area[1].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		}
		
		return super.pointerPressed(x, y);
	}
	
	public boolean pointerReleased(float x, float y){
		// The dialog is hidden before the purchase starts, so any dialog buyPacakge adds appears
		// without this one behind it.
		if (buyPressed && area[4].contains(x, y)){
			hide(true);
			buyPacakge();				
		}else if (cancelPressed && area[1].contains(x, y)){
			// Reports cancel to the optional callback with code 11 before marking the action
			// triggered and hiding.
			if (callback!=null){
				callback.callback(11);
			}			
			mm.setActionTriggered();
			hide(true);
		}
		buyPressed = false;
		cancelPressed = false;
		return super.pointerReleased(x, y);		
	}
	
	/**
	 * Picks a payment type from the handler's user source, replaces it with 3 on desktop, then
	 * takes one of four paths: a shared order-then-purchase flow for sources 1, 2, 15, 16, 18, 19
	 * and 20; source 17 with account, ID and top-up limit checks first; a per-source flow for
	 * other non-desktop sources except 0 and 29; and otherwise the desktop or choice-dialog flow.
	 */
	public void buyPacakge() {
		// payment type by user source (channel)
		int paymentType = 1;
		// A source not listed below keeps the default payment type 1.
		if (MGC2Main.instance.handler.getUserSource()==1 
				|| MGC2Main.instance.handler.getUserSource()==15 
				|| MGC2Main.instance.handler.getUserSource()==16) {
			paymentType = 2;
		}else if (MGC2Main.instance.handler.getUserSource()==2 
				|| MGC2Main.instance.handler.getUserSource()==18
				|| MGC2Main.instance.handler.getUserSource()==19
				|| MGC2Main.instance.handler.getUserSource()==17) {
			paymentType = 0;
		}else if (MGC2Main.instance.handler.getUserSource()==0
				|| MGC2Main.instance.handler.getUserSource()==29
				|| MGC2Main.instance.handler.getUserSource()==3
				|| MGC2Main.instance.handler.getUserSource()==9) {
			paymentType = 1;
		} else if (MGC2Main.instance.handler.getUserSource()==4) {
			paymentType = 5;
		} else if (MGC2Main.instance.handler.getUserSource()==5) {
			paymentType = 6;
		} else if (MGC2Main.instance.handler.getUserSource()==6) {
			paymentType = 7;
		} else if (MGC2Main.instance.handler.getUserSource()==8) {
			paymentType = 8;
		} else if (MGC2Main.instance.handler.getUserSource()==10
				|| MGC2Main.instance.handler.getUserSource()==7
				|| MGC2Main.instance.handler.getUserSource()==26
				|| MGC2Main.instance.handler.getUserSource()==25
				|| MGC2Main.instance.handler.getUserSource()==27) {
			paymentType = 9;
		} else if (MGC2Main.instance.handler.getUserSource()==20) {
			paymentType = 14;
		} else if (MGC2Main.instance.handler.getUserSource()==11) {
			paymentType = 12;
		} else if (MGC2Main.instance.handler.getUserSource()==12) {
			paymentType = 13;
		} else if (MGC2Main.instance.handler.getUserSource()==22) {
			paymentType = 15;
		}
		
		// Runs after the source mapping, so on desktop the type is always 3 whatever the source.
		if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
			paymentType = 3;
		}
		
		// The paymentType != 3 test keeps desktop builds out of this path; on desktop these
		// sources fall through to the last else block.
		if(paymentType != 3
		&& (MGC2Main.instance.handler.getUserSource()==1
		|| MGC2Main.instance.handler.getUserSource()==15 
		|| MGC2Main.instance.handler.getUserSource()==1
		|| MGC2Main.instance.handler.getUserSource()==16 
		|| MGC2Main.instance.handler.getUserSource()==2
		|| MGC2Main.instance.handler.getUserSource()==18
		|| MGC2Main.instance.handler.getUserSource()==19
		|| MGC2Main.instance.handler.getUserSource()==20)) {
			// The callback runs when the server answers; a null result means no order number, and
			// nothing further happens.
			mm.client.createOrderNo(paymentType,"20",Statics.packageName[0][20], Statics.packagePrice[20], new Callback() {
				
				@Override
				public void callback(Object obj) {
					if (obj!=null) {
						String out_trade_no = (String) obj;
						MGC2Main.instance.handler.googlePurchase(Statics.packageSku[20], out_trade_no);
					}			
				}
			});
		}else if (MGC2Main.instance.handler.getUserSource()==17) {
			if (!mm.user.gameData.account_bind) {
				MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
			}else if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
				MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
    		}else if (mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[20],1)*0.9)) {
    			// Shows the monthly top-up total rounded through Tool.scaleNum and the age-based
    			// limits, with a single confirm button.
    			TextDialogMM.showTextDialog(null, 32,
        				"尊敬的店长大人，您本月已经充值"+Tool.scaleNum(2,mm.user.gameData.cMonthTopup)+"元。根据国家要求，您已超过每月充值限制。\r\n"+
        				"\r\n充值额度限制：\r\n"+
        				"\r\n不满 8 岁，无法在游戏内进行充值。"+
        				"\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元"+
        				"\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。",
        				"确定");
			}else{
				mm.client.createOrderNo(paymentType,"20",Statics.packageName[0][20], Statics.packagePrice[20], new Callback() {
					
					@Override
					public void callback(Object obj) {
						if (obj!=null) {
							String out_trade_no = (String) obj;
							MGC2Main.instance.handler.googlePurchase(Statics.packageSku[20], out_trade_no);
						}			
					}
				});
			}
		}else if (paymentType != 3
				&& MGC2Main.instance.handler.getUserSource()!=0
				&& MGC2Main.instance.handler.getUserSource()!=29) {
			// Each inner branch also checks the payment type the mapping gave that source, so on
			// this path every one of them holds unless the mapping changes.
			if (MGC2Main.instance.handler.getUserSource()==4) {
				if(paymentType == 5){
					mm.client.createOrderNo(paymentType,"20",Statics.packageName[0][20], Statics.packagePrice[20], new Callback() {
						
						@Override
						public void callback(Object obj) {
							if (obj!=null) {
								String out_trade_no = (String) obj;
								System.out.println("item id=20");
								// Passes the order number, SKU and the player's crystal total, VIP
								// level, restaurant level, nickname and client account to the
								// handler; no payment check follows here.
								MGC2Main.instance.handler.miPayment(
										out_trade_no, 
										Statics.packageSku[20],
										mm.user.getTotalCrystalsSum(),
										mm.user.getVipLevel(),
										mm.user.getRestaurantLevel(),
										"无",
										mm.user.getNickName(),
										mm.client.account
										);
							}			
						}
					});
				}
			}else if (MGC2Main.instance.handler.getUserSource()==5) {
				if(paymentType == 6){
					mm.client.createOrderNo(paymentType,"20",Statics.packageName[0][20], Statics.packagePrice[20], new Callback() {
						
						@Override
						public void callback(Object obj) {
							if (obj!=null) {
								final String out_trade_no = (String) obj;
								System.out.println("item id=20");
								mm.user.getTotalCrystalsSum();
								mm.user.getVipLevel();
								mm.user.getRestaurantLevel();
								mm.user.getNickName();
								// The amount is the converted price cast to int, so 6.8 becomes 6.
								// checkPayment runs only when the handler reports a non-null
								// result.
								MGC2Main.instance.handler.ucPayment(
										out_trade_no, 
										Statics.packageSku[20],
										(int)Statics.getExchangedPrice(Statics.packagePrice[20],1),
								new Callback() {
									
									@Override
									public void callback(Object obj) {
										if (obj!=null) {
											MGC2Client.instance.checkPayment(out_trade_no, 0);
										}
									}
								});
							}			
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource()==6) {
				if(paymentType == 7){
					mm.client.createOrderNo(paymentType,"20",Statics.packageName[0][20], Statics.packagePrice[20], new Callback() {
						
						@Override
						public void callback(Object obj) {
							if (obj!=null) {
								final String out_trade_no = (String) obj;
								System.out.println("item id=20");
								mm.user.getTotalCrystalsSum();
								mm.user.getVipLevel();
								mm.user.getRestaurantLevel();
								mm.user.getNickName();
								// The amount is sent as a string in hundredths of the converted
								// price, truncated: 6.0 gives "600".
								double priceCNY = Statics.getExchangedPrice(Statics.packagePrice[20],1);
								MGC2Main.instance.handler.qihooPayment(mm.client.qihooUserId,
										out_trade_no,
										mm.user.getUserId()+"",
										mm.user.getNickName(),
										20,
										Statics.packageName[0][20],
										(int)(100.0*priceCNY)+"",
								new Callback() {
									
									@Override
									public void callback(int code) {
										if (code==0) {
											MGC2Client.instance.checkPayment(out_trade_no, 0);
										}
									}
								});
							}			
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource()==8) {
				if(paymentType == 8){
					mm.client.createOrderNo(paymentType,"20",Statics.packageName[0][20], Statics.packagePrice[20], new Callback() {
						
						@Override
						public void callback(Object obj) {
							if (obj!=null) {
								final String out_trade_no = (String) obj;
								System.out.println("item id=20");
								mm.user.getTotalCrystalsSum();
								mm.user.getVipLevel();
								mm.user.getRestaurantLevel();
								mm.user.getNickName();
								// Passes the name of the last connected server with the amount;
								// payment is checked only on result code 0.
								MGC2Main.instance.handler.baiduPayment(
										out_trade_no,
										GameClientHelper.lastConnectServer.Name,
										(int)Statics.getExchangedPrice(Statics.packagePrice[20],1)+"",
								new Callback() {
									
									@Override
									public void callback(int code) {
										if (code==0) {
											MGC2Client.instance.checkPayment(out_trade_no, 0);
										}
									}
								});
							}			
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource()==11) {
				if(paymentType == 12){
					final double price=Statics.getExchangedPrice(Statics.packagePrice[20],1);
					mm.client.createOrderNo(paymentType,"20",Statics.packageName[0][20], price, new Callback() {
						
						@Override
						public void callback(Object obj) {
							if (obj!=null) {
								// Unlike the other flows, this response is read as a
								// CreateOrderNoResponse whose order number, second order number
								// and access key are all passed on.
								CreateOrderNoResponse response = (CreateOrderNoResponse) obj;
								final String out_trade_no = response.orderNo;
								System.out.println("item id=20");
								mm.user.getTotalCrystalsSum();
								mm.user.getVipLevel();
								mm.user.getRestaurantLevel();
								String userName = mm.user.getNickName();
								String userAccount = mm.client.account;
								// Uses the V3 handler method when MGC2Main reports it exists and
								// falls back to V2, which takes the same values minus the trailing
								// null.
								if (MGC2Main.containsMethods("vivoPaymentV3")) {
									MGC2Main.instance.handler.vivoPaymentV3(Statics.packageName[0][20],
											response.orderNo,
											response.spOrderNo,
											response.accessKey,
											(int)Statics.getExchangedPrice(Statics.packagePrice[20],1),
											mm.user.getUserId(),
											mm.user.getVipLevel(),
											mm.user.getRestaurantLevel(),
											"",
											userName,
											userAccount,
											null,
									new Callback() {
										
										@Override
										public void callback(int code) {
											if (code==0) {
												MGC2Client.instance.checkPayment(out_trade_no, 0);
											}
										}
									});
								} else {
									MGC2Main.instance.handler.vivoPaymentV2(Statics.packageName[0][20],
											response.orderNo,
											response.spOrderNo,
											response.accessKey,
											(int)Statics.getExchangedPrice(Statics.packagePrice[20],1),
											mm.user.getUserId(),
											mm.user.getVipLevel(),
											mm.user.getRestaurantLevel(),
											"",
											userName,
											userAccount,
									new Callback() {
										
										@Override
										public void callback(int code) {
											if (code==0) {
												MGC2Client.instance.checkPayment(out_trade_no, 0);
											}
										}
									});
								}
							}			
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource()==12) {
				if(paymentType == 13){
					final double price=Statics.getExchangedPrice(Statics.packagePrice[20],1);
					mm.client.createOrderNo(paymentType,"20",Statics.packageName[0][20], price, new Callback() {
						
						@Override
						public void callback(Object obj) {
							if (obj!=null) {
								final String out_trade_no = (String) obj;
								System.out.println("item id=20");
								mm.user.getTotalCrystalsSum();
								mm.user.getVipLevel();
								mm.user.getRestaurantLevel();
								mm.user.getNickName();
								MGC2Main.instance.handler.hwPayment(out_trade_no,
										(int)Statics.getExchangedPrice(Statics.packagePrice[20],1),
								new Callback() {
									
									@Override
									public void callback(int code) {
										if (code==0) {
											MGC2Client.instance.checkPayment(out_trade_no, 0);
										}
									}
								});
							}			
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource()==22) {
				if(paymentType == 15){				
					// Orders a fixed amount of 5, the value paint shows for this source.
					double price=5;
					
					mm.client.createOrderNo(paymentType,"20",Statics.packageName[0][20], price, new Callback() {
						
						@Override
						public void callback(Object obj) {
							if (obj!=null) {
								final String out_trade_no = (String) obj;
								System.out.println("item id=20");
								String NOTIFY_URL;
								// The notify address points at port 6002 of the last connected
								// server; when there is none, a fixed fallback host is used.
								if (GameClientHelper.lastConnectServer!=null) {
									NOTIFY_URL = "http://"+GameClientHelper.lastConnectServer.Host+":6002/HWGlobalPayment";
								}else {
									NOTIFY_URL = "http://payment.example:6002/HWGlobalPayment";
								}
								
								MGC2Main.instance.handler.hwGlobalPayment(NOTIFY_URL, out_trade_no,
								0,
								new Callback() {
									
									@Override
									public void callback(int code) {
										if (code==0) {
											MGC2Client.instance.checkPayment(out_trade_no, 0);
										}
									}
								});
							}			
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource()==10
					|| MGC2Main.instance.handler.getUserSource()==7
					|| MGC2Main.instance.handler.getUserSource()==26
					|| MGC2Main.instance.handler.getUserSource()==25
					|| MGC2Main.instance.handler.getUserSource()==27) {
				
				mm.client.createOrderNo(paymentType,"20",Statics.packageName[0][20], Statics.packagePrice[20], new Callback() {
					
					@Override
					public void callback(Object obj) {
						if (obj!=null) {
							final String out_trade_no = (String) obj;
							System.out.println("item id=20");
							final String itemId = Statics.packageSku[20];
							final String itemname = Statics.packageName[0][20];
							mm.user.getTotalCrystalsSum();
							mm.user.getVipLevel();
							mm.user.getRestaurantLevel();
							final String userName = mm.user.getNickName();
							final String userAccount = mm.user.getUserId()+"";
							final double originalPrice;
							// Source 7 sends ten times the converted price, so 6 becomes 60; the
							// int cast later drops any fraction.
							if (MGC2Main.instance.handler.getUserSource()==7) {
								originalPrice = Statics.getExchangedPrice(Statics.packagePrice[20],1)*10;
							} else {
								originalPrice = Statics.getExchangedPrice(Statics.packagePrice[20],1);
							}
							
							MGC2Main.instance.handler.AnySdkPayment(
									out_trade_no, 
									itemname,
									itemId,
									(int)originalPrice+"",
									userAccount,
									userName,
							new Callback() {
								
								@Override
								public void callback(int code, Object str) {
									// On success the returned order id is saved with the item name
									// and price first, and only when that save answers is the
									// payment checked by the game's own order number.
									if(code == 0) {
										final String mOrderId = String.valueOf(str);
											//保存订单记录								
											MGC2Client.instance.saveAnySdkOrderState(mOrderId,itemname,0,System.currentTimeMillis(),"","","","","",originalPrice,0, new Callback() {					
												@Override
												public void callback(int code) {
													MGC2Client.instance.checkPayment(out_trade_no, 0);
												}
											});
									}
								}
							});
						}			
					}
				});
			}
		}else {
			// Reached on desktop when the source is not 17, and on other platforms for sources 0
			// and 29; both click events are sent before any check.
			MGC2Main.instance.handler.notifyEvents("user_package_click");
			MGC2Main.instance.handler.notifyEvents("user_package_click20");
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				if (!mm.user.gameData.account_bind) {
					MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
				}else if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
					MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
				}else if (mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[20],1)*0.9)) {
					TextDialogMM.showTextDialog(null, 32,
	        				"尊敬的店长大人，您本月已经充值"+Tool.scaleNum(2,mm.user.gameData.cMonthTopup)+"元。根据国家要求，您已超过每月充值限制。\r\n"+
	        				"\r\n充值额度限制：\r\n"+
	        				"\r\n不满 8 岁，无法在游戏内进行充值。"+
	        				"\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元"+
	        				"\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。",
	        				"确定");
				}else{
					// Desktop orders the full converted price with type 3, while the mobile branch
					// below charges 0.9 of it with type 1.
					paymentType = 3;
					final double price = Statics.getExchangedPrice(Statics.packagePrice[20],1);				
					mm.client.createOrderNo(paymentType,"20",Statics.packageName[0][20], price, new Callback() {
						
						@Override
						public void callback(Object obj) {
							if (obj!=null) {
								String out_trade_no = (String) obj;	
								 // The handler builds an order string from the order number, user
								 // id, localized package name and price; the client must sign it
								 // before the handler can pay with it.
								 final String order = MGC2Main.instance.handler.createAlipayOrder(
							        		out_trade_no,
							        		mm.user.getUserId()+"",
							        		Statics.packageName[Lan.TYPE][20],
							        		Statics.packageName[Lan.TYPE][20],
							        		price+"",
							        		GameClientHelper.lastConnectServer.Host);
							 	System.out.println("order="+order);
							 	
								mm.client.signOrder(order, new Callback() {
						  			
						  			@Override
						  			public void callback(Object obj) {
						  				// A null signature shows the first error toast and stops
						  				// the flow.
						  				if (obj==null) {
											ToastMessage.showToast(Lan.errorCode[0][0]);
										}else {
											final String sign = obj.toString();
						  					System.out.println("sign="+sign);
											MGC2Main.instance.handler.makePaymentAlipay(order, sign, new Callback() {		
												@Override
												public void callback(Object obj) {
													if (obj!=null) {
														String out_trade_no="";
														// The payment result is an '&'-joined list of
														// key=value pairs; the out_trade_no value is kept
														// with quotes stripped, so out_trade_no="X1" gives
														// X1. A piece without '=' throws inside the try and
														// is skipped, and if no key matches, checkPayment
														// gets an empty string.
														String[] results = obj.toString().split("&");
														for (int i = 0; i < results.length; i++) {
															try {
																String[] div = results[i].split("=");
																if (div[0].equals("out_trade_no")) {
																	out_trade_no = div[1].replace("\"", "");
																}															
															} catch (Exception e) {
																e.printStackTrace();
															}
														}					
														System.out.println("支付成功，向服务器取订单结果, out_trade_no="+out_trade_no);
														final String finalOutTradeNo = out_trade_no;
														mm.client.checkPayment(finalOutTradeNo, 0);
													}else {
														// A null payment result shows the payment failure
														// toast and nothing is checked.
														ToastMessage.showToast(Lan.payment[0][0]);
													}
												}
											});
										}
						  			}
						  		});
							}
						}
					});
		        }
			}else if (!mm.user.gameData.account_bind) {
				MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
			}else if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
				MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
			}else if (mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[20],1)*0.9)) {
				TextDialogMM.showTextDialog(null, 32,
        				"尊敬的店长大人，您本月已经充值"+Tool.scaleNum(2,mm.user.gameData.cMonthTopup)+"元。根据国家要求，您已超过每月充值限制。\r\n"+
        				"\r\n充值额度限制：\r\n"+
        				"\r\n不满 8 岁，无法在游戏内进行充值。"+
        				"\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元"+
        				"\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。",
        				"确定");
			}else {
				// Offers two payment choices; the dialog reports the first option as code 10 and
				// the second as code 11, and any other code does nothing.
				TextMessage.showTextDialog(new Callback() {
					
					@Override
					public void callback(int code) {
						if (code==10) {
							int paymentType = 1;
							// Charges 0.9 of the converted price, the same discount paint shows
							// for sources 0 and 29.
							final double price = Statics.getExchangedPrice(Statics.packagePrice[20],1)*0.9;				
							mm.client.createOrderNo(paymentType,"20",Statics.packageName[0][20], price, new Callback() {
								
								@Override
								public void callback(Object obj) {
									if (obj!=null) {
										String out_trade_no = (String) obj;											
										final String order = MGC2Main.instance.handler.createAlipayOrder(
								        		out_trade_no,
								        		mm.user.getUserId()+"",
								        		Statics.packageName[Lan.TYPE][20],
								        		Statics.packageName[Lan.TYPE][20],
								        		price+"",
								        		GameClientHelper.lastConnectServer.Host);
										System.out.println("order="+order);
										
										mm.client.signOrder(order, new Callback() {
								  			
								  			@Override
								  			public void callback(Object obj) {
								  				if (obj==null) {
													ToastMessage.showToast(Lan.errorCode[0][0]);
												}else {
													final String sign = obj.toString();
								  					System.out.println("sign="+sign);
													MGC2Main.instance.handler.makePaymentAlipay(order, sign, new Callback() {		
														@Override
														public void callback(Object obj) {
															if (obj!=null) {
																String out_trade_no="";
																String[] results = obj.toString().split("&");
																for (int i = 0; i < results.length; i++) {
																	try {
																		String[] div = results[i].split("=");
																		if (div[0].equals("out_trade_no")) {
																			out_trade_no = div[1].replace("\"", "");
																		}															
																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																}					
																System.out.println("支付成功，向服务器取订单结果, out_trade_no="+out_trade_no);
																final String finalOutTradeNo = out_trade_no;
																mm.client.checkPayment(finalOutTradeNo, 0);
															}else {
																ToastMessage.showToast(Lan.payment[0][0]);
															}
														}
													});
												}
								  			}
								  		});
									}
								}
							});
						}else if (code==11) {
							// The handler creates this order itself from the user id and item 20,
							// then a follow-up dialog asks the player to confirm the result.
							MGC2Main.instance.handler.createWXOrder(mm.user.getUserId(), 20, new Callback() {
								
								@Override
								public void callback(Object obj) {
									if (obj!=null) {
										final String out_trade_no = (String) obj;
										
										TextMessage.showTextDialog(new Callback() {
											
											@Override
											public void callback(int code) {
												// Code 11 means the player reported failure and gets
												// a help text; code 10 means they reported success
												// and triggers the payment check.
												if (code==11) {
													TextDialogSmall.showTextDialog(null,
															"支付失败的话请检查：\n"
																	+ "1. 网络是否畅通\n"
																	+ "2. 微信账号是否拥有足够的余额或者正确绑定银行卡\n"
																	+ "3. 是否屏蔽了微信支付权限\n"
																	+ "如果仍然有问题，请致信support@mail.example，或者加入我们的客服QQ群：100000000，我们将有专人为您处理。",
															"确定");
												}else if (code==10) {
													mm.client.checkPayment(out_trade_no, 0);
												}
											}
										}, "店长大人的订单已经发出去啦~付费完毕就可以点击下面的按钮了哦。", "付费成功", "付费失败");
									}
								}
							});
						}
					}
				}, "请选择付费方式",new String[]{"支付宝","微信支付"},new int[]{24,24},true);
			}
		}
	}
	
	/**
	 * Builds an id as gameTag, a hyphen and 15 characters: ten date digits in month, day, hour,
	 * minute, second order, then the first five characters of a random int, so -123456789
	 * contributes "-1234".
	 */
	public String getOutTradeNo(String gameTag){
    	SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()) ;
        Date date = new Date();
        String key = format.format(date); 

        Random r = new Random();
        key = key + r.nextInt(); 
        // Needs the random int to add at least five characters; a short value such as 42 leaves 12
        // and substring throws.
        key = key.substring(0, 15);
        
    	return gameTag+"-"+key;
    }
}

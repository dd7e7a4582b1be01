/*
 * Shows a dialog for creating a family and handles its touch input. The layout comes from
 * collision areas of one sprite frame, and the same areas are used for both painting and hit
 * testing. pointerPressed only raises pressed-state flags, which paint uses to pick button frames.
 * pointerReleased then runs the action under the finger and clears those flags. Asynchronous
 * callbacks fill in the family name and the avatar bytes, and a create request sends both once the
 * level check passes.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FamilyList;
import com.brivavan.restaurant.user.UserBean;

import java.io.ByteArrayInputStream;

/**
 * 建立家族
 */
public class FamilyCreateDialog extends Notification {
	private FamilyList familyList;
	
	/**
	 * An empty string means no name has been entered yet. Paint then shows the placeholder hint,
	 * and the create button sends nothing.
	 */
	private String strFamilyName = "";
	private boolean isSelect = false;
	/**
	 * Set on press and cleared at the end of every release. It selects the pressed frame and text
	 * offset of its button.
	 */
	private boolean isUpload = false;
	private boolean isCreate = false;
	private boolean isError = false;
	
	/**
	 * While true, the close button is painted at 0.9 scale.
	 */
	private boolean closePressed = false;
	
	/**
	 * Raw bytes from the image picker, sent with the create request. Null when no image was picked
	 * or loading it failed.
	 */
	private byte[] avatarData = null;
	private Image avatar = null;
	
	private MGC2MapManager mm;
	private Playerr anim;
	private CollisionArea[] areas;
	
	public FamilyListDialog familyListDialog;
	
	public FamilyCreateDialog(MGC2MapManager mm,FamilyListDialog familyListDialog) {
		this.mm = mm;
		this.anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		// Every layout and hit-test position below indexes this array, so the indices act as fixed
		// slots in that frame.
		this.areas = anim.getAction(0).getFrame(2).getReformedCollisionAreas();
		
		this.familyListDialog = familyListDialog;
	}
	
	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[10]);
		mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[9]);
		if (!isHiding()) {
			mm.font.setSize(36);
			// The title is skipped while the dialog is hiding.
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[0][1], 10 + areas[0].x, 5 + areas[0].centerY() + offy, 6, 5900296, 16776448, 16742656, 3, true);
		}
		g.setColor(1.0F, 1.0F, 1.0F, g.a);
		
		anim.getAction(1).getFrame(9).paintNinePatch(g, areas[12].centerX() - 5, areas[12].centerY() + 2, areas[9].width - 20, areas[12].height - 5);
		mm.font.setSize(32);
		// The level 30 inserted here matches the level check that pointerReleased applies to the
		// create button.
		String str = Lan.family[0][9].replace("{0}", String.valueOf(30));
		float fontWidth = mm.font.getWidth(str);
		float cardWidth = areas[12].width - 20;
		// Shrinks over-wide text to fit, for example text 300 wide on a card 200 wide gives scale
		// 200/300 ≈ 0.67.
		if (fontWidth > cardWidth) {
			float scale = (cardWidth) / fontWidth;
			mm.font.setScale(scale);
		}
		mm.font.drawString(g, str, areas[12].centerX() - 2, areas[12].centerY(), 3);
		
		anim.getAction(1).getFrame(4).paintFrame(g, areas[4].centerX() + 5, areas[4].centerY());
		// The loaded avatar is drawn over the placeholder frame at the size of that slot.
		if(avatar!=null) g.drawImage(avatar, areas[4].centerX() + 5, areas[4].centerY(), areas[4].width, areas[4].height, 3);
		
		anim.getAction(1).getFrame(5).paintFrame(g, areas[3].centerX(), areas[3].centerY() + 23);
		
		mm.button.getAction(42).getFrame(isUpload ? 1 : 0).paintFrame(g, areas[5]);
		mm.font.setSize(24);
		fontWidth = mm.font.getWidth(Lan.family[2][4]);
		cardWidth = areas[5].width - 20;
		if (fontWidth > cardWidth) {
			float scale = (cardWidth) / fontWidth;
			mm.font.setScale(scale);
		}
		// The label sits 4 pixels lower while pressed (-2 against -6), so it moves with the button
		// face.
		mm.font.drawBorderedStringWidth(g, Lan.family[2][4], areas[5].centerX(), areas[5].centerY() + (isUpload ? -2 : -6), 3, 1278464, 16777215, 2);
		
		mm.button.getAction(17).getFrame(isCreate ? 1 : 0).paintFrame(g, areas[8]);
		mm.font.setSize(28);
		fontWidth = mm.font.getWidth(Lan.family[2][3]);
		cardWidth = areas[8].width - 20;
		if (fontWidth > cardWidth) {
			float scale = (cardWidth) / fontWidth;
			mm.font.setScale(scale);
		}
		mm.font.drawBorderedStringWidth(g, Lan.family[2][3], areas[11].centerX(), areas[11].centerY() + (isCreate ? 4 : 0), 3, 10430346, 16777215, 2);
		
		g.setColor(0, g.a);
		mm.font.setSize(28);
		mm.font.drawString(g, String.valueOf(1000), areas[8].x + 70, areas[8].centerY() - 8 + (isCreate ? 4 : 0), 6);
		
		g.setColor(1.0F, 1.0F, 1.0F, g.a);
		mm.dialog.getAction(1).getFrame(48).paintNinePatch(g, areas[6].centerX(), areas[6].centerY(), areas[6].width, areas[6].height, 20, 20);
		mm.font.setSize(24);
		// With no name entered, the hint is drawn in its own colour and shrunk to fit the same way
		// as the name.
		if (strFamilyName.equals("")) {
			fontWidth = mm.font.getWidth(Lan.family[2][1]);
			cardWidth = areas[6].width - 20;
			if (fontWidth > cardWidth) {
				float scale = (cardWidth) / fontWidth;
				mm.font.setScale(scale);
			}
			g.setColor(6645093, g.a);
			mm.font.drawString(g, Lan.family[2][1], areas[6].x + 10, areas[6].centerY() - 8, 20);
			g.setColor(1.0F, 1.0F, 1.0F, g.a);
		} else {
			g.setColor(0, g.a);
			fontWidth = mm.font.getWidth(strFamilyName);
			cardWidth = areas[6].width - 20;
			if (fontWidth > cardWidth) {
				float scale = (cardWidth) / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, strFamilyName, areas[6].x + 10, areas[6].centerY() - 8, 20);
			g.setColor(1.0F, 1.0F, 1.0F, g.a);
		}
		
		anim.getAction(1).getFrame(0).paintFrame(g, areas[1], closePressed ? 0.9f : 1);
		
		// The error text is drawn at the left edge of the upload button's slot.
		if (isError) {
			g.setColor(14098464, g.a);
			mm.font.setSize(24);
			mm.font.drawString(g, Lan.family[2][2], areas[5].x, areas[5].centerY(), 6);
			g.setColor(1.0F, 1.0F, 1.0F, g.a);
		}
		g.setColor(0xffffff);
		// Resets colour and transform so later drawing starts from defaults.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Presses only record state and play sounds. Each action runs in pointerReleased, which
		// tests the release point, not the press point.
		if (areas[5].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			isUpload = true;
		}
		if (areas[8].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			isCreate = true;
		}
		if(areas[1].contains(x, y)) {
			SoundPlayer.play("btn_close");
			closePressed=true;
		}
		if(areas[3].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			isSelect=true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		
		if (areas[5].contains(x, y)) {
			// The picker result arrives through a callback. The bytes are then handed to the
			// libGDX render thread with postRunnable, because textures must be created there.
			MGC2Main.instance.handler.selectAvatarImage(false, new Callback() {

				public void callback(Object obj) {
					if (obj != null) {
						byte[] data = (byte[]) obj;
						try {
							// read the file header
							ByteArrayInputStream in = new ByteArrayInputStream(data);
							String id = "";
							for (int i = 0; i < 6; i++) {
								id += (char) (in.read());
							}
							if(id.startsWith("GIF")) {
								
							}
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (data != null) {
							avatarData = data;
							Gdx.app.postRunnable(new Runnable() {
								
								public void run() {
									// Each pick overwrites the same temp file with append set to
									// false, and the image is loaded from that file.
									FileHandle handle = Gdx.files.external(Sys.sdCardRootSuffix + "family_avatar.temp");
									handle.writeBytes(avatarData, false);
									try {
										avatar=Image.createImage(handle);
									} catch (Exception e) {
										e.printStackTrace();
										// On a load failure both fields are cleared, so no broken
										// image is shown or uploaded.
										avatarData = null;
										avatar = null;
									}
									
								}
							});
						}
					}
				}
			});
		}
		
		if (areas[3].contains(x, y)) {
		}
		
		if (areas[1].contains(x, y)) {
			hide(true);
		}
		
		if (areas[8].contains(x, y)) {
			// The restaurant level is computed from experience. Below 30, only a toast is shown
			// and no request is made.
			if (UserBean.getRestaurantLevel(mm.user.getExp()) < 30) {
				ToastMessage.showToast(Lan.family[0][10]);
			} else {
				// An empty name makes the button do nothing, with no message.
				if (!strFamilyName.equals("")) {
					mm.client.CreateFamily(strFamilyName, avatarData,new Callback() {
						@Override
						public void callback(int code) {
							// Only code 0 closes the dialog, and it also hides the family list
							// dialog. Any other code leaves both open.
							if (code == 0) {
								hide(true);
								familyListDialog.hide(false);
							}
						}
					});
				}
			}
		}
		
		if (areas[6].contains(x, y)) {
			// The input box starts with the current name, so editing keeps earlier text.
			MGC2Main.instance.handler.showInput(Lan.family[0][1], strFamilyName, new Callback() {
				@Override
				public void callback(Object obj) {
					if(obj!=null) {
						String txt=obj.toString().trim();
						// The sensitive-word check runs only when isChinaSUser is true for the
						// user's source.
						if(Statics.isChinaSUser(mm.user.gameData.getUserSource())&&SensitiveWords.containIllegalWord(txt)) {
							ToastMessage.showToast(Lan.cover[3][2]);
						}else {
							// A name longer than 16 by Tool.getCharUnicodeLength is rejected with
							// a toast and the previous name is kept.
							if(Tool.getCharUnicodeLength(txt)>16) {
								ToastMessage.showToast(Lan.info[0][54].replace("{0}", "16"));
							}else {
								strFamilyName=txt;
							}
						}
					}
				}
			});
		}
		
		// The flags are cleared wherever the release lands, so a press dragged off a button leaves
		// no button drawn as pressed.
		isUpload = false;
		isCreate = false;
		closePressed=false;
		return super.pointerReleased(x, y);
	}
	
	@Override
	public void clear() {
		super.clear();
		// Releases the dialog's own animation resources after the superclass cleanup.
		if (anim != null) {
			anim.clear();
		}
		if (areas != null) {
			// Dropping the areas means paint and the pointer handlers cannot be used after clear.
			areas = null;
		}
		
		if(familyList!=null) {
			this.familyList.clear();
		}
		
	}
}

/*
 * Creates and configures outdoor staff-room furniture from a stored furniture record. getRPlay
 * picks a subclass by the record's id and sets the id, which loads the height from the outdoor
 * definition table. For flower decorations it also attaches the user's flower data, found by the
 * record's uid. The constructor supplies the outdoor sprite sheet and type 16, and drawDebug shows
 * the name and position when debugging is on.
 */
package com.brivavan.restaurant.map.obj.staffroom;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.staffroom.objs.DeckChair;
import com.brivavan.restaurant.map.obj.staffroom.objs.DeckChairSmall;
import com.brivavan.restaurant.map.obj.staffroom.objs.Easel;
import com.brivavan.restaurant.map.obj.staffroom.objs.Slide;
import com.brivavan.restaurant.map.obj.staffroom.objs.StaffFlowerDeco;
import com.brivavan.restaurant.user.UserBean;

public abstract class ROutdoor extends RFurniture {

	/**
	 * The explicit ids 0, 25, 26 and 1 are tested before the flower-decoration check, so they win
	 * even if isFlowerDeco would also accept them; any other id becomes NormalOutdoor.
	 */
	public static ROutdoor getRPlay(StorageFurniture sf, MGC2MapManager mm, Map map, UserBean user) {
		int furnitureId = sf.id;
		ROutdoor play;
		if (furnitureId == 0) {
			DeckChair dc = new DeckChair(mm, map);
			dc.setId(sf.id);
			play = dc;
		} else if (furnitureId == 25) {
			Slide slide = new Slide(mm, map);
			slide.setId(sf.id);
			play = slide;
		} else if (furnitureId == 26) {
			Easel easel = new Easel(mm, map);
			easel.setId(sf.id);
			play = easel;
		} else if (furnitureId == 1) {
			DeckChairSmall smallDeckChair = new DeckChairSmall(mm, map);
			smallDeckChair.setId(sf.id);
			play = smallDeckChair;
		} else if (Statics.isFlowerDeco(16, furnitureId)) {
			StaffFlowerDeco deco = new StaffFlowerDeco(mm, map);
			deco.setId(sf.id);
			StaffFlowerBean bean = user.gameData.getFlowerBeanByFurnitureUid(sf.uid);
			// With no matching flower record the setter is skipped, leaving flowerBean null and
			// flowerStatus at its default 0, the same state setFlowerBean(null) gives.
			if (bean != null) {
				deco.setFlowerBean(bean);
			}
			play = deco;
		} else {
			NormalOutdoor no = new NormalOutdoor(mm, map);
			no.setId(sf.id);
			play = no;
		}
		return play;
	}

	public ROutdoor(MGC2MapManager mm, Map m) {
		super(mm, m);

		anim = new Playerr(Sys.spriteRoot + "Obj_Outdoor", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		direct = 0;
		type = 16;

	}

	@Override
	public void setId(int id) {
		super.setId(id);
		// The id is looked up without a check, so each id given here needs an entry in
		// R_OutdoorDef.datas.
		this.setHeight(R_OutdoorDef.datas.get(id).Height);
	}

	public void drawDebug(Graphics g) {
		if (Statics.DEBUG_ON) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidth(g,
					mm.user.getFurnitureDefBean(storageBean.type, storageBean.id, map.type == 3)
							.Name[Lan.TYPE],
					x, y - height + 50, 3, 0, 0xffff00, 2);
			mm.font.setSize(12);
			mm.font.drawBorderedStringWidth(g, "uid " + storageBean.uid + "[" + getTileX() + "," + getTileY() + "]", x,
					y - height + 70, 3, 0, 0xffff00, 2);
		}
	}

}

/*
 * Factory and base for outdoor staff-room furniture. getRPlay chooses a subclass from the stored
 * furniture's id. Deck chairs, slide and easel get setId. Flower decorations are linked instead to
 * the user's StaffFlowerBean found by the furniture uid. Any other id becomes a NormalOutdoor. The
 * constructor loads the "Obj_Outdoor" sprites and sets type 16, and setId then sets the height
 * from R_OutdoorDef.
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

	public static ROutdoor getRPlay(StorageFurniture storage, MGC2MapManager mapManager, Map map, UserBean user) {
		// Only the final fallback branch assigns r; the other branches return directly.
		ROutdoor r;
		int id = storage.id;
		if (id == 0) {// 躺椅
			DeckChair d = new DeckChair(mapManager, map);
			d.setId(id);
			return d;
		} else if (id == 25) {
			Slide s = new Slide(mapManager, map);
			s.setId(id);
			return s;
		} else if (id == 26) {
			Easel d = new Easel(mapManager, map);
			d.setId(id);
			return d;
		} else if (id == 1) {// 躺椅小
			DeckChairSmall d = new DeckChairSmall(mapManager, map);
			d.setId(id);
			return d;
		} else if (Statics.isFlowerDeco(16, id)) {
			StaffFlowerDeco d = new StaffFlowerDeco(mapManager, map);
			StaffFlowerBean b = user.gameData.getFlowerBeanByFurnitureUid(storage.uid);
			// When no flower bean matches storage.uid, the decoration is returned without one.
			if (b != null) d.setFlowerBean(b);
			return d;
		} else {
			// Any remaining id, known or not, becomes a plain NormalOutdoor.
			NormalOutdoor r0 = new NormalOutdoor(mapManager, map);
			r0.setId(id);
			r = r0;
		}
		return r;
	}

	public ROutdoor(MGC2MapManager mapManager, Map map) {
		super(mapManager, map);
		anim = new Playerr(Sys.spriteRoot + "Obj_Outdoor", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		direct = 0;
		type = 16;
	}

	@Override
	public void setId(int id) {
		super.setId(id);
		// R_OutdoorDef is indexed by the same id given to the factory.
		setHeight(R_OutdoorDef.datas.get(id).Height);
	}

	public void drawDebug(Graphics g) {
		if (Statics.DEBUG_ON) {
			mm.font.setSize(20);
			// The name sits 50 pixels below the sprite top and the uid and tile label 20 pixels
			// under that.
			mm.font.drawBorderedStringWidth(g, mm.user.getFurnitureDefBean(storageBean.type, storageBean.id, map.type == 3).Name[Lan.TYPE], x, y - height + 50, 3, 0, 0xffff00, 2);
			mm.font.setSize(12);
			mm.font.drawBorderedStringWidth(g, "uid " + storageBean.uid + "[" + getTileX() + "," + getTileY() + "]", x, y - height + 70, 3, 0, 0xffff00, 2);
		}
	}

}

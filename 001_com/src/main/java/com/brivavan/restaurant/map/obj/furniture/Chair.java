/*
 * Chair furniture that links to at most one neighbouring Table, faces it, and uses it to decide
 * whether it can take a customer. The constructor chooses the sprite path from the app version
 * code and from the list of action files already loaded. tryBindTable and autoChangeDirect look up
 * type-6 furniture on the four orthogonal neighbour tiles and cast it to Table; a bind links both
 * sides. Drawing follows the two-layer pattern: back frame, seated person, front frame.
 * isReadyToServe combines the chair's own flags with the bound table's leftover and dish fields.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.shader.Shaders;

public class Chair extends Furniture {
	// 紧挨着赋值的Table
	public Table myTable;

	/**
	 * Set through setOrdered and cleared by resetState; while true, isReadyToServe returns false.
	 */
	public boolean ordered;

	/**
	 * Selects the search tryBindTable uses: all four neighbours when true, only the faced tile
	 * when false.
	 */
	public boolean couldAutoMove;

	private int seatHeight;

	public Chair(MGC2MapManager mm, Map map) {
		super(mm, map);
		// Newer version codes load Obj_Chair2 directly and pass an extra true argument.
		if (MGC2Main.instance.handler.getVersionCode() > 13350) {
			anim = new Playerr(Sys.spriteRoot + "Obj_Chair2", true, true, Global.spriteAntiAlias, Statics.useBuffer, true);
		} else {
			// When Obj_Chair2.bin is not yet in the loaded list, the chair loads Obj_Chair,
			// renames that list entry to Obj_Chair2.bin and reloads the action group from the new
			// path, so later chairs take the else branch.
			if (Playerr.loadedActionFile.indexOf(Sys.spriteRoot + "Obj_Chair2.bin") == -1) {
				anim = new Playerr(Sys.spriteRoot + "Obj_Chair", true, true, Global.spriteAntiAlias, Statics.useBuffer);
				int index = Playerr.loadedActionFile.indexOf(Sys.spriteRoot + "Obj_Chair.bin");
				Playerr.loadedActionFile.set(index, Sys.spriteRoot + "Obj_Chair2.bin");
				anim.ag.path = Sys.spriteRoot + "Obj_Chair2.bin";
				anim.ag.longImageArray = true;
				anim.ag.reload();
			} else {
				anim = new Playerr(Sys.spriteRoot + "Obj_Chair2", true, true, Global.spriteAntiAlias, Statics.useBuffer);
			}
		}
		// 7 is the type autoChangeDirect checks for; tables are looked up as type 6.
		type = 7;
		direct = 0;
		setHeight(70);
		// Draws the seated person 85 above the chair, higher than the sofa's 70.
		seatHeight = 85;
	}

	/**
	 * Sets the back-link on the table and turns toward it; passing null unlinks only this side and
	 * leaves the old table's myChair unchanged.
	 */
	public void setMyTable(Table table) {
		this.myTable = table;
		if (myTable != null) {
			myTable.myChair = this;
			faceTo(myTable);
		}
	}

	@Override
	public void draw(Graphics g) {
		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
			super.draw(g);
			if (MGC2MapManager.designMode == 2 || MGC2MapManager.viewMode == 1) {
				g.setAlpha(0.2f);
			} else {
				g.setAlpha(alpha);
			}
			anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
			// In view mode 1 the person is hidden, which the sofa does not do.
			if (MGC2MapManager.viewMode != 1 && person != null && showPerson) {
				person.drawOnSeat(g, 0, -seatHeight);
			}
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
			g.setAlpha(1);

			// Draws the logic-tile marker above the chair when it has no table or is unavailable,
			// but only when the manager state is 100 in design mode 1.
			if ((myTable == null || !available) && mm.state == 100 && MGC2MapManager.designMode == 1) {
				logicTile.getAction(1).getFrame(0).paintFrame(g, x, y - height);
			}
		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);
			if (selected) {
				float tempAlpha = g.a;
				g.setAlpha(tempAlpha * 0.5f);
				anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
				anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
				g.setAlpha(tempAlpha);
			}
		}
	}

	@Override
	public void drawSelect(Graphics g) {
		g.setShader(glowColor);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x, y - glowSize + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + glowSize + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);

		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);

		}

		// The person's selection outline goes between the two glow passes, after the shader has
		// been restored, so it is not tinted with glowColor.
		if (person != null && showPerson) {
			person.drawOnSeatSelect(g, 0, -seatHeight);
		}

		g.setShader(glowColor);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y - glowSize + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + glowSize + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}

	@Override
	public void setPersonOn(CPerson person) {
		// A different occupant only triggers a log line; the new person still overwrites the old
		// one.
		if (this.person != null && !this.person.equals(person)) {
			System.out.println("椅子：[" + getTileX() + "," + getTileY() + "]" + this.storageBean.uid + "本来就有人[" + this.person.toString() + "]！！！,当前" + person.toString() + "," + person.getTileX() + "," + person.getTileY());
		}
		this.person = person;
		person.setPosition(x, y);
		person.setOnSeat(true, this);
	}

	public void setOrdered(boolean ordered) {
		this.ordered = ordered;
	}

	/**
	 * Takes the first table whose myChair is null, checking left (x-1), right (x+1), up (y-1) and
	 * then down (y+1). A table bound to any chair, this one included, is skipped. For example, a
	 * chair at (5,3) with a bound table at (4,3) and a free table at (6,3) binds to (6,3).
	 */
	public void tryBindTable() {
		Table table = null;
		if (couldAutoMove) {
			table = (Table) (map.furnitureManager.getFurniture(getTileX() - 1, getTileY(), 6));
			if(table!=null){
				if(table.myChair!=null){
					table = null;
				}
			}
			if (table == null) {
				table = (Table) (map.furnitureManager.getFurniture(getTileX() + 1, getTileY(), 6));
				if(table!=null){
					if(table.myChair!=null){
						table = null;
					}
				}
			}
			if (table == null) {
				table = (Table) (map.furnitureManager.getFurniture(getTileX(), getTileY() - 1, 6));
				if(table!=null){
					if(table.myChair!=null){
						table = null;
					}
				}
			}
			if (table == null) {
				table = (Table) (map.furnitureManager.getFurniture(getTileX(), getTileY() + 1, 6));
				if(table!=null){
					if(table.myChair!=null){
						table = null;
					}
				}
			}
		} else {
			// A chair that cannot auto-move binds only to a free table on the tile it already
			// faces.
			int[] facetTo = getFaceToTile();
			 table = (Table) (map.furnitureManager.getFurniture(facetTo[0], facetTo[1], 6));
			 if(table!=null){
					if(table.myChair!=null){
						table = null;
					}
				}
		}
		
		if (table != null) {
			// Both calls set table.myChair; setMyTable also turns the chair to face the table.
			table.setMyChair(this);
			this.setMyTable(table);
		}
	}

	/**
	 * Counts usable tables: free ones, or ones bound to a chair with this chair's uid. It checks
	 * right and left unconditionally, then down and up only while fewer than two are found, and
	 * turns only when exactly one is found. For example, free tables on the right and below give
	 * nums 2, so the chair does not turn.
	 */
	public void autoChangeDirect() {
		if (type == 7) {
			Table right = (Table) (map.furnitureManager.getFurniture(getTileX() + 1, getTileY(), 6));
			int nums = 0;
			Table finalTable = null;
			if (right != null && (right.myChair == null || right.myChair.storageBean.uid == this.storageBean.uid)) {
				nums++;
				finalTable = right;
			}
			Table left = (Table) (map.furnitureManager.getFurniture(getTileX() - 1, getTileY(), 6));
			if (left != null && (left.myChair == null || left.myChair.storageBean.uid == this.storageBean.uid)) {
				nums++;
				finalTable = left;
			}
			if (nums < 2) {
				Table bottom = (Table) (map.furnitureManager.getFurniture(getTileX(), getTileY() + 1, 6));
				if (bottom != null && (bottom.myChair == null || bottom.myChair.storageBean.uid == this.storageBean.uid)) {
					nums++;
					finalTable = bottom;
				}
			}
			if (nums < 2) {
				Table top = (Table) (map.furnitureManager.getFurniture(getTileX(), getTileY() - 1, 6));
				if (top != null && (top.myChair == null || top.myChair.storageBean.uid == this.storageBean.uid)) {
					nums++;
					finalTable = top;
				}
			}
			if (nums == 1 && finalTable != null) {
				faceTo(finalTable);
			}
		}
	}

	public boolean isReadyToServe() {
		// Ready only when the chair is available, not ordered and empty, and its table has neither
		// leftovers nor a stored dish; a chair without a table is never ready.
		return available && !ordered && person == null && myTable != null && myTable.leftoverBean == null && myTable.storageDishBean == null;
	}

	@Override
	public void resetState() {
		// Clears the occupant and order flag without calling setOnSeat on the person or touching
		// myTable.
		showPerson = false;
		ordered = false;
		person = null;
	}

}

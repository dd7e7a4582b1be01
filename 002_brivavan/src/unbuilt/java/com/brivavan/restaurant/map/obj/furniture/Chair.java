/*
 * Implements a chair that loads its sprite, draws itself in two layers around a seated person, and
 * pairs itself with one neighbouring table. Each facing has a back frame at index direct*2 and a
 * front frame at direct*2+1, and the person is painted between them so the front of the chair
 * overlaps them. tryBindTable finds a table with no chair, then calls Table.setMyChair and
 * setMyTable so each side points at the other. autoChangeDirect turns the chair toward a
 * neighbouring table when exactly one qualifies. isReadyToServe combines the chair's own flags
 * with its table's state, and resetState empties the seat.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.shader.Shaders;

public class Chair extends Furniture {
	/**
	 * Passed negated to drawOnSeat and drawOnSeatSelect, so the person is painted 85 px above the
	 * chair's y.
	 */
	private int seatHeight;
	/**
	 * While true, isReadyToServe returns false; resetState clears it.
	 */
	public boolean ordered;
	public Table myTable;
	/**
	 * Selects the tryBindTable branch: search all four neighbouring tiles, or only the tile the
	 * chair faces.
	 */
	public boolean couldAutoMove;

	public Chair(MGC2MapManager mm, Map map) {
		super(mm, map);
		// Builds with Obj_Chair2 and an extra trailing constructor flag; older version codes take
		// the branch below.
		if (MGC2Main.instance.handler.getVersionCode() > 13350) {
			anim = new Playerr(Sys.spriteRoot + "Obj_Chair2", true, true, Global.spriteAntiAlias, Statics.useBuffer,true);
		} else {
			if (Playerr.loadedActionFile.indexOf(Sys.spriteRoot + "Obj_Chair2.bin") == -1) {
				// Load the old sprite and re-register it under the new action file name
				anim = new Playerr(Sys.spriteRoot + "Obj_Chair", true, true, Global.spriteAntiAlias, Statics.useBuffer);

				// Renaming the list entry lets the check above find Obj_Chair2.bin for every later
				// chair, so the old sprite is converted only once and later chairs use the else
				// branch.
				int index = Playerr.loadedActionFile.indexOf(Sys.spriteRoot + "Obj_Chair.bin");
				Playerr.loadedActionFile.set(index, Sys.spriteRoot + "Obj_Chair2.bin");

				anim.ag.path = Sys.spriteRoot + "Obj_Chair2.bin";
				anim.ag.longImageArray = true;
				anim.ag.reload();
			} else {
				anim = new Playerr(Sys.spriteRoot + "Obj_Chair2", true, true, Global.spriteAntiAlias, Statics.useBuffer);
			}
		}
		type = 7;
		direct = 0;
		setHeight(70);
		seatHeight = 85;
	}

	/**
	 * Also sets the table's back-reference and turns the chair toward it. Passing null clears only
	 * this side; the previous table's myChair is left as it was.
	 */
	public void setMyTable(Table table) {
		myTable = table;
		if (myTable != null) {
			myTable.myChair = this;
			this.faceTo(myTable);
		}
	}

	/**
	 * Design modes 1 and 2 draw the sprite; mode 0 draws the logic tile, plus a half-strength
	 * ghost when selected; any other mode draws nothing.
	 */
	public void draw(Graphics g) {
		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
			super.draw(g);
			// Mode 2 or viewMode 1 fades the chair to 0.2 alpha; otherwise the chair's own alpha
			// is used.
			if (MGC2MapManager.designMode == 2 || MGC2MapManager.viewMode == 1) {
				g.setAlpha(0.2f);
			} else {
				g.setAlpha(alpha);
			}
			anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

			// The person is hidden in viewMode 1 or when showPerson is false, but stays assigned
			// to the chair.
			if (MGC2MapManager.viewMode != 1 && person != null && showPerson) {
				person.drawOnSeat(g, 0, -seatHeight);
			}

			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

			// Restores full alpha so objects drawn after this chair are not faded.
			g.setAlpha(1.f);

			// When the chair has no table or is not available, a marker from logicTile action 1 is
			// drawn at y - height, but only while mm.state is 100 in design mode 1.
			if (myTable == null || !available) {
				if (mm.state == 100 && MGC2MapManager.designMode == 1) {
					logicTile.getAction(1).getFrame(0).paintFrame(g, x, y - height);
				}
			}
		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);

			if (selected) {
				// The ghost's alpha is scaled from the current alpha and restored afterwards, so
				// any outer fade still applies.
				float oldAlpha = g.a;
				g.setAlpha(0.5f * oldAlpha);

				Frame frame = anim.getAction(id).frames[direct * 2];
				frame.paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				frame = anim.getAction(id).frames[direct * 2 + 1];
				frame.paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

				g.setAlpha(oldAlpha);
			}
		}
	}

	/**
	 * Builds a glow by painting each layer with glowColor at the eight offsets of glowSize around
	 * the chair. The normal shader is restored before the person's own select outline, so the
	 * outline keeps the seated layering.
	 */
	public void drawSelect(Graphics g) {
		g.setShader(glowColor);

		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

		anim.getAction(id).frames[direct * 2].paintFrame(g, x, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

		// Returns to the previous shader, or to the default one when none was recorded.
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}

		if (person != null && showPerson) {
			person.drawOnSeatSelect(g, 0, -seatHeight);
		}

		g.setShader(glowColor);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}

	/**
	 * Replaces any current occupant; a different occupant is only logged with the tile and uid,
	 * not refused. person must not be null, since it is dereferenced unconditionally.
	 */
	public void setPersonOn(CPerson person) {
		if (this.person != null && !this.person.equals(person)) {
			System.out.println("椅子：[" + getTileX() + "," + getTileY() + "]" + storageBean.uid + "本来就有人[" + this.person.toString() + "]！！！,当前" + person.toString() + "," + person.getTileX() + "," + person.getTileY());
		}
		this.person = person;
		// The person takes the chair's exact position; the seat offset is applied only when
		// drawing.
		this.person.setPosition(x, y);
		this.person.setOnSeat(true, this);
	}

	public void setOrdered(boolean ordered) {
		this.ordered = ordered;
	}

	/**
	 * With couldAutoMove, tiles x-1, x+1, y-1 and y+1 are tried in that order and the first table
	 * without a chair wins. Example: if the table at x-1 already has a chair and y+1 holds a free
	 * table, the chair binds to y+1. A table already bound to this same chair is also skipped.
	 */
	public void tryBindTable() {
		if (couldAutoMove) {

			Table table = null;

			if (0 == 0) {
				table = (Table) map.furnitureManager.getFurniture(this.getTileX() - 1, this.getTileY(), 6);
				if (table != null && table.myChair!=null) {
					table = null;
				}
			}

			if (table == null) {
				table = (Table) map.furnitureManager.getFurniture(this.getTileX() + 1, this.getTileY(), 6);
				if (table != null && table.myChair!=null) {
					table = null;
				}
			}

			if (table == null) {
				table = (Table) map.furnitureManager.getFurniture(this.getTileX(), this.getTileY() - 1, 6);
				if (table != null && table.myChair!=null) {
					table = null;
				}
			}

			if (table == null) {
				table = (Table) map.furnitureManager.getFurniture(this.getTileX(), this.getTileY() + 1, 6);
				if (table != null && table.myChair!=null) {
					table = null;
				}
			}
			if (table != null) {
				table.setMyChair(this);
				this.setMyTable(table);
			}

		} else {
			// Tile coordinates in front of the chair, as [x, y].
			int[] tile = this.getFaceToTile();
			Table table = (Table) map.furnitureManager.getFurniture(tile[0], tile[1], 6);
			if (table != null && table.myChair!=null) {
				table = null;
			}
			if (table != null) {
				table.setMyChair(this);
				this.setMyTable(table);
			}
		}
	}

	/**
	 * Counts neighbouring tables at x+1, x-1, y+1 and y-1 that are free or whose chair has this
	 * chair's uid, and stops counting at two. The direction changes only when exactly one
	 * qualifies. Example: free tables at x+1 and y-1 give a count of 2, so the chair keeps its
	 * facing.
	 */
	public void autoChangeDirect() {
		if (type == 7) {

			Table table = null;
			int tableSum = 0;

			if (tableSum < 2) {
				Table t = (Table) map.furnitureManager.getFurniture(this.getTileX() + 1, this.getTileY(), 6);
				if (t != null) {
					if (t.myChair != null && t.myChair.storageBean.uid == storageBean.uid || t.myChair == null) {
						table = t;
						tableSum++;
					}
				}
			}

			if (tableSum < 2) {
				Table t = (Table) map.furnitureManager.getFurniture(this.getTileX() - 1, this.getTileY(), 6);
				if (t != null) {
					if (t.myChair != null && t.myChair.storageBean.uid == storageBean.uid || t.myChair == null) {
						table = t;
						tableSum++;
					}
				}
			}

			if (tableSum < 2) {
				Table t = (Table) map.furnitureManager.getFurniture(this.getTileX(), this.getTileY() + 1, 6);
				if (t != null) {
					if (t.myChair != null && t.myChair.storageBean.uid == storageBean.uid || t.myChair == null) {
						table = t;
						tableSum++;
					}
				}
			}

			if (tableSum < 2) {
				Table t = (Table) map.furnitureManager.getFurniture(this.getTileX(), this.getTileY() - 1, 6);
				if (t != null) {
					if (t.myChair != null && t.myChair.storageBean.uid == storageBean.uid || t.myChair == null) {
						table = t;
						tableSum++;
					}
				}
			}

			if (tableSum == 1) {
				if (table != null) {
					faceTo(table);
				}
			}

		}
	}

	/**
	 * True only when available, not ordered and empty, with a table that holds neither leftovers
	 * nor a stored dish. A null table returns false before its fields are read.
	 */
	public boolean isReadyToServe() {
		return available && !ordered && person == null && myTable != null && myTable.leftoverBean == null && myTable.storageDishBean == null;
	}

	/**
	 * The table link and the available flag are kept; only the occupancy state is cleared.
	 */
	public void resetState() {
		showPerson = false;
		ordered = false;
		person = null;
	}
}

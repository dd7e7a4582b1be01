/*
 * Draws a two-seat table and keeps separate occupancy and reservation state for each seat. Seat 1
 * uses the inherited person, ordered and orderedPerson fields; seat 2 uses the three fields
 * declared here. Each direction owns two frames: direct*2 is the lower part and direct*2+1 the
 * top. The seat-1 person is drawn between them so the top covers that person. Every draw call,
 * whatever the mode, frees any seat or reservation whose person is cleared or no longer in
 * Rester.STATE_FIND_MATCH_TABLE. setPersonOn and setPerson2On fill seats and drop their
 * reservations, and couldUse and couldUse2 report which seat is free.
 */
package com.brivavan.restaurant.map.obj.staffroom.objs;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.map.obj.staffroom.RIndoor;
import com.brivavan.restaurant.shader.Shaders;

/**
 * @category 双人桌，两个座位
 * 
 */
public class MatchTable extends RIndoor {
	/**
	 * setOrdered2 keeps this true exactly when orderedPerson2 is non-null; setPerson2On and
	 * setPerson2Off set it false.
	 */
	public boolean ordered2;// 有人预约上座
	public CPerson orderedPerson2;// 预约上座的员工
	public CPerson person2;// 上座的员工

	public MatchTable(MGC2MapManager m, Map map) {
		super(m, map);
		this.height = 80;
	}

	@Override
	public void draw(Graphics g) {
		switch (MGC2MapManager.designMode) {

		case 0:
			drawLogicTile(g);
			if (this.selected) {
				float a = g.a;
				g.setAlpha(0.5f * a);
				// With direct = 3 the lower part is frame 6 and the top is frame 7.
				this.anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x, this.y + this.jumpOffset, 0, true, this.jumpScaleX, this.jumpScaleY);
				this.anim.getAction(this.id).frames[this.direct * 2 + 1].paintFrame(g, this.x, this.y + this.jumpOffset, 0, true, this.jumpScaleX,
						this.jumpScaleY);
				g.setAlpha(a);
			}
			break;
		case 1:
		case 2:
			if (this.selected) {
				drawSelect(g);
			}

			if (MGC2MapManager.designMode != 2 && MGC2MapManager.viewMode != 1) {
				g.setAlpha(this.alpha);
			} else {
				g.setAlpha(0.2f);
			}
			this.anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x, this.y + this.jumpOffset, 0, true, this.jumpScaleX, this.jumpScaleY);

			// The seat-1 person is shifted 5 to the right for directions 0 and 1, 5 to the left
			// for 2 and 3, and 65 up. That person is painted before the top frame so the tabletop
			// overlaps them.
			if (this.person != null && this.showPerson) {
				float xOffset = this.direct != 2 && this.direct != 3 ? 5 : -5;
				this.person.drawOnSeat(g, xOffset, -65);
				if (this.person.selected) {// 如果被选中
					this.person.drawOnSeatSelect(g, xOffset, -65);
				}
			}
			this.anim.getAction(this.id).frames[this.direct * 2 + 1].paintFrame(g, this.x, this.y + this.jumpOffset, 0, true, this.jumpScaleX,
					this.jumpScaleY);// 桌子上面

			if (this.person2 != null && this.showPerson) {
				// The seat-2 person is painted after the top frame with no x shift, at the
				// position that setPerson2On gave them.
				this.person2.drawOnSeat(g, 0, -65);
				if (this.person2.selected) {// 如果被选中
					this.person2.drawOnSeatSelect(g, 0, -65);
				}
			}

			g.setAlpha(1.0f);

			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1, 1, 0, 0.5f);
				g.fillPolygon(this.area);
				g.setColor(1, 1, 1, 1);
			}
			break;
		}
		// This cleanup runs on every draw in any mode. A seated person being released also gets
		// setOnSeat(false, this), so their own seat flag is reset; a person who only held a
		// reservation is simply dropped.
		if (orderedPerson != null && (orderedPerson.cleared || orderedPerson.state != Rester.STATE_FIND_MATCH_TABLE)) {
			this.ordered = false;
			orderedPerson = null;
		}
		if (person != null && (person.cleared || person.state != Rester.STATE_FIND_MATCH_TABLE)) {
			this.ordered = false;
			person.setOnSeat(false, this);
			person = null;
		}
		if (orderedPerson2 != null && (orderedPerson2.cleared || orderedPerson2.state != Rester.STATE_FIND_MATCH_TABLE)) {
			this.ordered2 = false;
			orderedPerson2 = null;
		}
		if (person2 != null && (person2.cleared || person2.state != Rester.STATE_FIND_MATCH_TABLE)) {
			this.ordered2 = false;
			person2.setOnSeat(false, this);
			person2 = null;
		}
		drawDebug(g);
		if (Statics.DEBUG_FURNITURE_ON) {
			mm.font.setSize(12);
			// The debug labels cast each person to Rester to read staffBean names. The seat-1
			// reservation prints "null" unless ordered is set and orderedPerson is non-null.
			mm.font.drawBorderedStringWidth(g, "p0=" + (this.person == null ? "null" : ((Rester) this.person).staffBean.getName()) + " order="
					+ (this.ordered && this.orderedPerson != null ? ((Rester) this.orderedPerson).staffBean.getName() : "null"), this.x,
					this.y - this.height + 70, 3, 0, 0xffff00, 2);
			mm.font.drawBorderedStringWidth(g, " p1=" + (this.person2 == null ? "null" : ((Rester) this.person2).staffBean.getName()) + " order2="
					+ (this.ordered2 ? this.orderedPerson2 == null ? "null" : ((Rester) this.orderedPerson2).staffBean.getName() : "null"), this.x,
					this.y - this.height + 90, 3, 0, 0xffff00, 2);
		}
	}

	/**
	 * 选中效果
	 * 
	 * @param g
	 */
	@Override
	public void drawSelect(Graphics g) {
		g.setShader(glowColor);
		this.anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset - glowSize, 0, true, this.jumpScaleX,
				this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset, 0, true, this.jumpScaleX, this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset + glowSize, 0, true, this.jumpScaleX,
				this.jumpScaleY);

		this.anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x, this.y + this.jumpOffset - glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x, this.y + this.jumpOffset + glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);

		this.anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset - glowSize, 0, true, this.jumpScaleX,
				this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset, 0, true, this.jumpScaleX, this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset + glowSize, 0, true, this.jumpScaleX,
				this.jumpScaleY);

		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
		// Between the two passes the shader is restored and then glowColor is set again. The top
		// frame gets its own eight-offset glow with the same shader.
		g.setShader(glowColor);

		this.anim.getAction(this.id).frames[this.direct * 2 + 1]
				.paintFrame(g, this.x - glowSize, this.y + this.jumpOffset - glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct * 2 + 1].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset, 0, true, this.jumpScaleX,
				this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct * 2 + 1]
				.paintFrame(g, this.x - glowSize, this.y + this.jumpOffset + glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);

		this.anim.getAction(this.id).frames[this.direct * 2 + 1].paintFrame(g, this.x, this.y + this.jumpOffset - glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct * 2 + 1].paintFrame(g, this.x, this.y + this.jumpOffset + glowSize, 0, true, this.jumpScaleX,
				this.jumpScaleY);

		this.anim.getAction(this.id).frames[this.direct * 2 + 1]
				.paintFrame(g, this.x + glowSize, this.y + this.jumpOffset - glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct * 2 + 1].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset, 0, true, this.jumpScaleX,
				this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct * 2 + 1]
				.paintFrame(g, this.x + glowSize, this.y + this.jumpOffset + glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);

		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}

	/**
	 * 摆放或移动
	 * 
	 */
	@Override
	public void setPosition(float x, float y) {
		// Moving the table drops both occupants and both reservations. The occupants' own seat
		// flags are reset here too.
		super.setPosition(x, y);
		if (this.person != null) {
			this.person.setOnSeat(false, this);
		}
		if (this.person2 != null) {
			this.person2.setOnSeat(false, this);
		}
		this.person = null;
		this.person2 = null;
		this.ordered = false;
		this.ordered2 = false;
		this.orderedPerson = null;
		this.orderedPerson2 = null;
	}

	@Override
	public void resetState() {
		// Only the table's own references and flags are cleared here; unlike setPosition, no
		// occupant receives setOnSeat(false, this).
		super.resetState();
		person = null;
		person2 = null;
		ordered = false;
		ordered2 = false;
		orderedPerson = null;
		orderedPerson2 = null;
	}

	@Override
	public void setPersonOn(CPerson p) {
		this.person = p;
		// The seat-1 person stands at the table's own x and y. They face the opposite way for
		// directions 1 and 2 and the table's way for 0 and 3. Any other direct value leaves their
		// direction unchanged.
		this.person.setPosition(this.x, this.y);
		this.person.setOnSeat(true, this);
		if (this.direct == 1) {
			this.person.setDirection(this.getOppositeDirect());
		} else if (this.direct == 3) {
			this.person.setDirection(this.direct);
		} else if (this.direct == 2) {
			this.person.setDirection(this.getOppositeDirect());
		} else if (this.direct == 0) {
			this.person.setDirection(this.direct);
		}
		this.ordered = false;
	}

	public void setPerson2On(CPerson p) {
		this.person2 = p;
		// Seat 2 is 60 below the table, 120 to the right for directions 1 and 3 and 120 to the
		// left for 2 and 0. For example, a direction-1 table at (100, 200) seats person2 at (220,
		// 260) facing 1. Seat 2 faces the table's way for 1 and 2 and the opposite way for 3 and
		// 0.
		if (this.direct == 1) {
			this.person2.setDirection(this.direct);
			this.person2.setPosition(this.x + 120, this.y + 60);
		} else if (this.direct == 3) {
			this.person2.setDirection(this.getOppositeDirect());
			this.person2.setPosition(this.x + 120, this.y + 60);
		} else if (this.direct == 2) {
			this.person2.setDirection(this.direct);
			this.person2.setPosition(this.x - 120, this.y + 60);
		} else if (this.direct == 0) {
			this.person2.setDirection(this.getOppositeDirect());
			this.person2.setPosition(this.x - 120, this.y + 60);
		}
		// For a direct value outside 0 to 3 the person keeps their old position and direction but
		// is still marked as seated.
		this.person2.setOnSeat(true, this);
		this.ordered2 = false;
	}

	public void setPerson2Off() {
		if (person2 != null) {
			person2.setOnSeat(false, this);
			person2 = null;
		}
		this.ordered2 = false;
	}

	@Override
	public void setOrdered(CPerson p) {
		// Only seat 1's reservation goes through the parent; seat 2 uses setOrdered2.
		super.setOrdered(p);
	}

	public void setOrdered2(CPerson p) {
		this.orderedPerson2 = p;
		if (p != null) {
			this.ordered2 = true;
		} else {
			this.ordered2 = false;
		}
	}

	@Override
	public boolean couldUse() {
		// A seat counts as free only when it has no occupant and no reservation.
		return this.person == null && !this.ordered;
	}

	public boolean couldUse2() {
		return this.person2 == null && !this.ordered2;
	}

}

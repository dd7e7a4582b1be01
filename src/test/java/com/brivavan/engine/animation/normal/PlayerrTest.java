package com.brivavan.engine.animation.normal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.AniFontV2;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Reads a shipped sprite file without its images (no GL here): plays an action through its loops
// and tests the dialog layout that FigmaExchangeDialog takes from action 0, frame 110.
class PlayerrTest {
	private static HeadlessApplication app;

	@BeforeAll
	static void start() {
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
	}

	@AfterAll
	static void stop() {
		app.exit();
	}

	@Test
	void playsAnActionToItsEndAndLaysOutItsAreas() {
		Playerr p = new Playerr(Sys.spriteRoot + "UI_Dialog", false, true);
		assertSame(p.ag, new Playerr(Sys.spriteRoot + "UI_Dialog.bin", false, true).ag);

		int[] finished = new int[1];
		p.setAction(3, 2);
		p.setFinishCallback(() -> finished[0]++);
		int ticks = 0;
		while (!p.isEnd() && ticks < 1000) {
			p.playAction();
			ticks++;
		}
		assertEquals(2 * p.getAction(3).getActionTime(), ticks);
		assertEquals(1, finished[0]);
		assertEquals(p.getCurrActionFrameSum() - 1, p.currentFrameID);
		p.playAction();
		assertEquals(1, finished[0]);

		CollisionArea[] area = p.getAction(0).getFrame(110).getReformedCollisionAreas();
		assertEquals(Global.halfHUDW, area[0].centerX(), 1);
		assertEquals(Global.halfHUDH, area[0].centerY(), 1);
		CollisionArea slot = area[30];
		assertTrue(area[0].contains(slot.centerX(), slot.centerY()));
		assertFalse(slot.contains(slot.right() + 1, slot.centerY()));
	}

	// Layout frames that dialogs index by number: each holds the areas its dialog reads (the
	// friends' invite tab reads 0-11, the chat dialog 0-28, the family dish cards 0-20, the
	// player's panel 0-7, the followed friend's column 0-9, the background's parking places and
	// delivery points 0-34, the family storage 0-15), inside the dialog's panel. Unshared, so that
	// the game's players of these files load their images.
	@Test
	void layoutFramesHoldTheAreasTheirDialogsRead() {
		Object[][] reads = { { "UI_Friends", 1, 4, 12 }, { "UI_Dialog", 0, 144, 29 }, { "UI_Dish", 6, 1, 21 }, { "UI_Main", 1, 1, 8 },
				{ "UI_Menu", 0, 17, 10 }, { "Background", 0, 0, 35 }, { "UI_Dialog", 60, 4, 16 } };
		for (Object[] r : reads) {
			CollisionArea[] a = new Playerr(Sys.spriteRoot + r[0], false, false).getAction((Integer) r[1]).getFrame((Integer) r[2])
					.getCollisionAreas();
			assertTrue(a.length >= (Integer) r[3], r[0] + " has " + a.length + " areas");
		}
		CollisionArea[] chat = new Playerr(Sys.spriteRoot + "UI_Dialog", false, false).getAction(0).getFrame(144).getCollisionAreas();
		for (int i : new int[] { 3, 4, 5, 7, 8, 9, 10, 11, 13, 18, 20, 21, 28 }) {
			assertTrue(chat[0].contains(chat[i].x, chat[i].y) && chat[0].contains(chat[i].right() - 1, chat[i].bottom() - 1), "chat area " + i);
		}
		// the storage tests its close (0), list (6) and tabs (1) before record, send-out and donate
		CollisionArea[] storage = new Playerr(Sys.spriteRoot + "UI_Dialog", false, false).getAction(60).getFrame(4).getCollisionAreas();
		for (int i : new int[] { 11, 12, 13 }) {
			for (int before : new int[] { 0, 6, 1 }) {
				assertFalse(storage[before].contains(storage[i].centerX(), storage[i].centerY()), "storage area " + i);
			}
		}
		// the family send-out row (action 60 frame 12): icons, plates and delete button side by side in the row
		CollisionArea[] row = new Playerr(Sys.spriteRoot + "UI_Dialog", false, false).getAction(60).getFrame(12).getCollisionAreas();
		for (int i = 1; i < 8; i++) {
			assertTrue(row[0].contains(row[i].x, row[i].y) && row[0].contains(row[i].right() - 1, row[i].bottom() - 1), "send-out area " + i);
			for (int j = 1; j < i; j++) {
				assertFalse(row[i].intersects(row[j]), "send-out areas " + j + " and " + i);
			}
		}
		// the family kitchen (action 60 frame 0): its list (4) holds a dish card (UI_Dish action 6 frame 1) inside its box (3)
		CollisionArea[] kitchen = new Playerr(Sys.spriteRoot + "UI_Dialog", false, false).getAction(60).getFrame(0).getCollisionAreas();
		CollisionArea card = new Playerr(Sys.spriteRoot + "UI_Dish", false, false).getAction(6).getFrame(1).getCollisionAreas()[0];
		assertTrue(kitchen[4].height >= card.height && kitchen[3].contains(kitchen[4].x, kitchen[4].y)
				&& kitchen[3].contains(kitchen[4].right() - 1, kitchen[4].bottom() - 1) && !kitchen[2].intersects(kitchen[6]), "kitchen");
		// the stall's password keypad (action 0 frame 117): keys 0-9 (7-16) and clear (18) apart, inside the panel
		CollisionArea[] keys = new Playerr(Sys.spriteRoot + "UI_Dialog", false, false).getAction(0).getFrame(117).getCollisionAreas();
		for (int i = 7; i <= 18; i++) {
			assertTrue(keys[0].contains(keys[i].x, keys[i].y) && keys[0].contains(keys[i].right() - 1, keys[i].bottom() - 1), "key " + i);
			for (int j = 7; j < i; j++) {
				assertFalse(i != 17 && j != 17 && keys[i].intersects(keys[j]), "keys " + j + " and " + i);
			}
		}
		// the order's publish dialog (action 55 frame 0): its list (6) holds a row of four of frame 79's cells,
		// 30 px apart less than their width; its buttons, amounts and crystals lie inside the panel, apart
		Playerr dialog = new Playerr(Sys.spriteRoot + "UI_Dialog", false, false);
		CollisionArea[] publish = dialog.getAction(55).getFrame(0).getCollisionAreas();
		assertTrue(publish[6].width >= 3 * (dialog.getAction(0).getFrame(79).getCollisionAreas()[0].width - 30) + dialog.getAction(0).getFrame(79).getCollisionAreas()[0].width);
		int[] pressed = { 2, 6, 9, 12, 13, 14, 15, 17, 18, 19, 21, 22, 23 };
		for (int i = 0; i < pressed.length; i++) {
			CollisionArea a = publish[pressed[i]];
			assertTrue(publish[0].contains(a.x, a.y) && publish[0].contains(a.right() - 1, a.bottom() - 1), "publish area " + pressed[i]);
			for (int j = 0; j < i; j++) {
				assertFalse(a.intersects(publish[pressed[j]]), "publish areas " + pressed[j] + " and " + pressed[i]);
			}
		}
		// the vending machine's bubble (Effect_Bubble action 1 frame 5): the avatar (0), its time (1) and word (2) apart
		CollisionArea[] vending = new Playerr(Sys.spriteRoot + "Effect_Bubble", false, false).getAction(1).getFrame(5).getCollisionAreas();
		assertFalse(vending[0].intersects(vending[1]) || vending[1].intersects(vending[2]), "vending bubble");
		// the combine picker's side tabs (VTab, actions 30-34): an icon lies inside a tab not chosen (its left edge
		// 20 left of the icon's point) and left of the chosen tab's title (three characters from 33 right of it)
		int[] sideTabs = { 1, 1, 1, 1, 2 }; // Lan.storage[17..21]
		for (int a = 0; a < sideTabs.length; a++) {
			for (int i = 0; i < sideTabs[a]; i++) {
				Frame f = dialog.getAction(30 + a).getFrame(i);
				assertTrue(f.locx[0] >= -20 && f.locx[0] + f.modules[0].width <= 33, "combine side tab icon, action " + (30 + a));
			}
		}
		// the chat's share row (UI_Dialog action 1 frame 132: icon 1, text 2, button 3), the combine pot's pieces row
		// (UI_Shop action 24 frame 6: name 1, picture 2, stars 3-7, 放入 8) and the dress discount (UI_Dialog action 0
		// frame 36: cancel 1, buy 6): the areas apart, inside the bubble, the card or the panel (0), the last one as big
		// as the button drawn on it (the plate 96x64, UI_Buttons action 8 160x56, action 17 260x60)
		Object[][] apart = { { "UI_Dialog", 1, 132, new int[] { 1, 2, 3 }, 96, 64 }, { "UI_Shop", 24, 6, new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }, 160, 56 },
				{ "UI_Dialog", 0, 36, new int[] { 1, 6 }, 260, 60 } };
		for (Object[] r : apart) {
			CollisionArea[] a = new Playerr(Sys.spriteRoot + r[0], false, false).getAction((Integer) r[1]).getFrame((Integer) r[2])
					.getCollisionAreas();
			int[] in = (int[]) r[3];
			CollisionArea button = a[in[in.length - 1]];
			assertTrue(button.width >= (Integer) r[4] && button.height >= (Integer) r[5], r[0] + " button " + button.width + "x" + button.height);
			for (int i = 0; i < in.length; i++) {
				assertTrue(a[0].contains(a[in[i]].x, a[in[i]].y) && a[0].contains(a[in[i]].right() - 1, a[in[i]].bottom() - 1), r[0] + " area " + in[i]);
				for (int j = 0; j < i; j++) {
					assertFalse(a[in[i]].intersects(a[in[j]]), r[0] + " areas " + in[j] + " and " + in[i]);
				}
			}
		}
	}

	// The number fonts (UI_Num actions 0-12, MGC2MapManager's chars) spell a level "v" + level, "lv 6" and
	// "Lv." + level: 'v' is the mark Lv inside its own cell, and 'l' and 'L' draw nothing
	@Test
	void numberFontsDrawOneLevelMark() {
		Playerr num = new Playerr(Sys.spriteRoot + "UI_Num", false, false);
		for (int a = 0; a <= 12; a++) {
			AniFontV2 font = new AniFontV2(num, a, "0123456789/+-x%v.:LV l".toCharArray(), 24);
			CollisionArea v = num.getAction(a).getFrame(font.getIndex('v')).getRectangle();
			CollisionArea digit = num.getAction(a).getFrame(font.getIndex('4')).getRectangle();
			assertTrue(v.width > 0 && v.x >= digit.x && v.right() <= digit.right(), "v of font " + a);
			assertEquals(0, num.getAction(a).getFrame(font.getIndex('l')).modules.length, "l of font " + a);
			assertEquals(0, num.getAction(a).getFrame(font.getIndex('L')).modules.length, "L of font " + a);
		}
	}
}

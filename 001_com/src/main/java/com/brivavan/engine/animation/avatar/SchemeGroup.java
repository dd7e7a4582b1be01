package com.brivavan.engine.animation.avatar;

/** The schemes of one kind of look (a staff, a dress, a hair style ...), by id. */
public class SchemeGroup {
	public Scheme[] schemes;
}

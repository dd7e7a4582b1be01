/*
 * Wraps a sprite player as a one-shot effect and keeps a static pool of these effects. The
 * newObject overloads append .bin to the path. They reuse a dead node with the same path, or fill
 * the first empty slot, and double the pool when neither exists. The player is created lazily on
 * the first paint or logic call. logic plays the action and calls the inherited execute when it
 * ends. releasePool frees each player and empties the slots.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class Animation extends BaseBullet{
	
	public int aniNo;
	public boolean flip;
	public Playerr ani;
	/**
	 * Since the player is built lazily, a cycle set just after construction still reaches initRes.
	 */
	private int cycle=1;
	
	public Animation(String path,int no,float x,float y,boolean fd,boolean flip){
		this.path = path;
		set(no,x,y,fd,flip);
	}
	
	public String path;
	
	public Animation set(int no,float x,float y,boolean fd,boolean flip){
		this.x = x;
		this.y = y;
		this.aniNo = no;
		this.flip = flip;
		this.dead = false;
		this.filterDraw = fd;
		// A reused node restarts its existing player with the current cycle, so callers set cycle
		// before calling set.
		if(this.ani!=null){
			ani.setAction(no,cycle);
			ani.setFlip(flip);
		}
		return this;
	}
	
	@Override
	public void paint(Graphics g, float offX, float offY) {
		// The player may be built here before the dead check, so even a dead node gets one.
		if(ani==null){
			initRes();
		}
		if(dead)return;
		ani.paint(g, x+offX, y+offY);
	}
	
	private void initRes(){
		ani = new Playerr(path, true,true);
		ani.setAction(aniNo, cycle);
		ani.setFlip(flip);
	}

	@Override
	public void logic() {
		if(dead)return;
		if(ani==null){
			initRes();
		}
		ani.playAction();
		if(ani.isEnd()){
			execute();
		}
	}

	@Override
	public void clear() {
		// Only marks the node dead. The player is kept so newObject can reuse the node, and
		// release frees it.
		this.dead = true;
	}
	
	
	public static Animation[] nodes = new Animation[16];
	

	
	public static Animation newObject(String path,int no,float x,float y,boolean flip){

		// Adds ".bin" so the path matches the form stored in each node when a dead node is reused.
		if(path.endsWith(".bin")==false){
			path = path + ".bin";
		}
		for(int i=0;i<nodes.length;i++){
			Animation node = nodes[i];
			if(node==null){			
				nodes[i] = new Animation(path,no,x,y,false,flip);
				return nodes[i];
			}else if(node.dead){
				if(path.equals(node.path)){
					nodes[i].cycle=1;
					return nodes[i].set(no,x,y,false,flip);
				}
			}
		}
			
		// With all slots full the array doubles, e.g. 16 to 32, and the retry finds slot 16 empty.
		Animation[] temp = new Animation[nodes.length*2];
		for(int i=0;i<nodes.length;i++){
			temp[i] = nodes[i];
		}
		nodes = temp;
		return newObject(path,no,x,y,flip);	
		
	}
	
	public static Animation newObject(String path,int no,float x,float y){
		
		if(path.endsWith(".bin")==false){
			path = path + ".bin";
		}
		for(int i=0;i<nodes.length;i++){
			Animation node = nodes[i];
			if(node==null){			
				nodes[i] = new Animation(path,no,x,y,false,false);
				nodes[i].cycle=1;
				return nodes[i];
			}else if(node.dead){
				if(path.equals(node.path)){
					nodes[i].cycle=1;
					return nodes[i].set(no,x,y,false,false);
				}
			}
		}
			
		Animation[] temp = new Animation[nodes.length*2];
		for(int i=0;i<nodes.length;i++){
			temp[i] = nodes[i];
		}
		nodes = temp;
		return newObject(path,no,x,y);	
		
	}
	public static Animation newObject(String path,int no,int cycle,float x,float y){
		
		if(path.endsWith(".bin")==false){
			path = path + ".bin";
		}
		for(int i=0;i<nodes.length;i++){
			Animation node = nodes[i];
			if(node==null){			
				nodes[i] = new Animation(path,no,x,y,false,false);
				// The player does not exist yet, so initRes will use this cycle.
				nodes[i].cycle=cycle;
				return nodes[i];
			}else if(node.dead){
				if(path.equals(node.path)){
					nodes[i].cycle = cycle;
					return nodes[i].set(no,x,y,false,false);
				}
			}
		}
			
		Animation[] temp = new Animation[nodes.length*2];
		for(int i=0;i<nodes.length;i++){
			temp[i] = nodes[i];
		}
		nodes = temp;
		return newObject(path,no,cycle,x,y);	
		
	}
	
	
	private void release(){
		if(ani!=null){
			ani.clear();
		}
		ani = null;
	}
	private static int currIndex;
	
	
	public static void releasePool(){
		currIndex = 0;
		// The array keeps its grown length, and only the slots are emptied.
		for(int i=0;i<nodes.length;i++){
			Animation node = nodes[i];
			if(node!=null){
				node.release();
				nodes[i] = null;
			}
		}
	}

}

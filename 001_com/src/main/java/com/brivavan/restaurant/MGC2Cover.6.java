package com.brivavan.restaurant;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.userdata.BaiduUserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.QihooUserBean;
import com.brivavan.restaurant.userdata.UCUserBean;
import com.brivavan.restaurant.userdata.XiaoMiUserBean;
import java.io.DataInputStream;
import java.util.ArrayList;

public class MGC2Cover extends BaseSystem {
	public static MGC2Cover instance;
	public static ArrayList<AbstractPanel> notifications = new ArrayList<AbstractPanel>();
	private boolean couldBindMiAccount;
	private boolean couldBindBaiduAccount;
	private boolean couldBindQihooAccount;
	private boolean couldBindUCAccount;
	private boolean couldBindTXAccount;
	private boolean couldBindVivoAccount;
	private boolean couldBindHWAccount;
	private boolean couldBindASAccount;
	private String miAccount = "";
	private String baiduAccount = "";
	private String qihooAccount = "";
	private String ucAccount = "";
	private String txAccount = "";
	private String vivoAccount = "";
	private String hwAccount = "";
	private String asAccount = "";
	private String miAccountInfo = "";
	private String baiduAccountInfo = "";
	private String qihooAccountInfo = "";
	private String ucAccountInfo = "";
	private String txAccountInfo = "";
	private String vivoAccountInfo = "";
	private String hwAccountInfo = "";
	private String asAccountInfo = "";



	/**
	 * Clears every provider key and summary, then checks each provider in turn. For a file that
	 * exists, the summary and its couldBind flag are set later by the server callback, so they may
	 * still be empty or stale when this method returns. The couldBind flags are not cleared here.
	 */
	private void bindAccount(){
		miAccount = "";
		baiduAccount = "";
		qihooAccount = "";
		ucAccount = "";
		txAccount = "";
		vivoAccount = "";
		hwAccount = "";
		asAccount = "";
		miAccountInfo = "";
		baiduAccountInfo = "";
		qihooAccountInfo = "";
		ucAccountInfo = "";
		txAccountInfo = "";
		vivoAccountInfo = "";
		hwAccountInfo = "";
		asAccountInfo = "";

		setState(11);
		// Each provider has its own try, so a missing or unreadable file for one provider does not
		// skip the others. If readUTF throws, that provider's key and summary stay "" and its
		// couldBind flag keeps its previous value.
		try{
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/mi.account");
			System.out.println(file.toString()+" exist="+file.exists());
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				// readUTF expects a two-byte length prefix followed by modified UTF-8, which is
				// the format DataOutputStream.writeUTF produces.
				String acc = dis.readUTF();
				dis.close();
				// The key sent to the server is a provider tag plus the stored id, e.g.
				// "MI#12345". The other providers use BD#, QH#, UC#, TX#, VV#, HW# and AS#.
				miAccount = "MI#"+acc;
				MGC2Client.instance.searchAccountInfos(miAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindMiAccount = true;
							String[] infos = (String[])result;
							// The result must hold at least three strings. Label [4][1] is paired
							// with infos[2] and label [4][2] with infos[1], so the display order
							// is not the array order. Row 1 of Lan.bindAccount is the found
							// header, row 2 is the no-server-match text and row 3 is the
							// no-local-file text. The column is the provider index, 0 for MI up to
							// 7 for AS.
							miAccountInfo = Lan.bindAccount[1][0]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindMiAccount = false;
							miAccountInfo = Lan.bindAccount[2][0];
						}
					}
				});
			}else{
				// No local account file means nothing can be bound for this provider, so no server
				// lookup is made.
				couldBindMiAccount = false;
				miAccountInfo = Lan.bindAccount[3][0];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/baidu.account");
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc = dis.readUTF();
				dis.close();
				baiduAccount = "BD#"+acc;
				MGC2Client.instance.searchAccountInfos(baiduAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindBaiduAccount = true;
							String[] infos = (String[])result;
							baiduAccountInfo = Lan.bindAccount[1][1]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindBaiduAccount = false;
							baiduAccountInfo = Lan.bindAccount[2][1];
						}
					}
				});
			}else{
				couldBindBaiduAccount = false;
				baiduAccountInfo = Lan.bindAccount[3][1];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/qihoo.account");
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc = dis.readUTF();
				dis.close();
				qihooAccount = "QH#"+acc;
				MGC2Client.instance.searchAccountInfos(qihooAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindQihooAccount = true;
							String[] infos = (String[])result;
							qihooAccountInfo = Lan.bindAccount[1][2]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindQihooAccount = false;
							qihooAccountInfo = Lan.bindAccount[2][2];
						}
					}
				});
			}else{
				couldBindQihooAccount = false;
				qihooAccountInfo = Lan.bindAccount[3][2];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/uc.account");
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc = dis.readUTF();
				dis.close();
				ucAccount = "UC#"+acc;
				MGC2Client.instance.searchAccountInfos(ucAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindUCAccount = true;
							String[] infos = (String[])result;
							ucAccountInfo = Lan.bindAccount[1][3]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindUCAccount = false;
							ucAccountInfo = Lan.bindAccount[2][3];
						}
					}
				});
			}else{
				couldBindUCAccount = false;
				ucAccountInfo = Lan.bindAccount[3][3];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/tx.account");
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc = dis.readUTF();
				dis.close();
				txAccount = "TX#"+acc;
				MGC2Client.instance.searchAccountInfos(txAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindTXAccount = true;
							String[] infos = (String[])result;
							txAccountInfo = Lan.bindAccount[1][4]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindTXAccount = false;
							txAccountInfo = Lan.bindAccount[2][4];
						}
					}
				});
			}else{
				couldBindTXAccount = false;
				txAccountInfo = Lan.bindAccount[3][4];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/vivo.account");
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc = dis.readUTF();
				dis.close();
				vivoAccount = "VV#"+acc;
				MGC2Client.instance.searchAccountInfos(vivoAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindVivoAccount = true;
							String[] infos = (String[])result;
							vivoAccountInfo = Lan.bindAccount[1][5]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindVivoAccount = false;
							vivoAccountInfo = Lan.bindAccount[2][5];
						}
					}
				});
			}else{
				couldBindVivoAccount = false;
				vivoAccountInfo = Lan.bindAccount[3][5];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/hw.account");
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc = dis.readUTF();
				dis.close();
				hwAccount = "HW#"+acc;
				MGC2Client.instance.searchAccountInfos(hwAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindHWAccount = true;
							String[] infos = (String[])result;
							hwAccountInfo = Lan.bindAccount[1][6]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindHWAccount = false;
							hwAccountInfo = Lan.bindAccount[2][6];
						}
					}
				});
			}else{
				couldBindHWAccount = false;
				hwAccountInfo = Lan.bindAccount[3][6];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/as.account");
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc = dis.readUTF();
				dis.close();
				asAccount = "AS#"+acc;
				MGC2Client.instance.searchAccountInfos(asAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindASAccount = true;
							String[] infos = (String[])result;
							asAccountInfo = Lan.bindAccount[1][7]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindASAccount = false;
							asAccountInfo = Lan.bindAccount[2][7];
						}
					}
				});
			}else{
				couldBindASAccount = false;
				asAccountInfo = Lan.bindAccount[3][7];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 360账号登录
	 */
	private void loginWith360Account(){
		System.out.println("==========================发起360账号登录========================");
		MGC2Main.instance.handler.loginWith360Account(new Callback() {
			@Override
			public void callback(Object result) {
				if(result!=null){
					String token = (String)result;
					// Two steps are needed here: the platform returns only a token, and the server
					// turns that token into the user bean. If the server returns null, nothing
					// happens and no toast is shown.
					MGC2Client.instance.get360Account(token, new Callback() {
						@Override
						public void callback(Object result) {
							if(result!=null){
								QihooUserBean userBean = (QihooUserBean)result;
								MGC2Client.instance.loginWith360Account(userBean);
							}
						}
					});
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});
	}

	/**
	 * 百度账号登录
	 */
	public void loginWithBaiduAccount(){
		System.out.println("==========================发起baidu账号登录========================");
		// The platform handler returns the user bean directly, so no server lookup step is needed.
		MGC2Main.instance.handler.loginWithBaiduAccount(new Callback() {
			@Override
			public void callback(Object result) {
				if(result!=null){
					BaiduUserBean userBean = (BaiduUserBean)result;
					MGC2Client.instance.loginWithBaiduAccount(userBean);
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});
	}

	private void loginWithUCAccount(){
		System.out.println("==========================发起UC账号登录========================");
		MGC2Main.instance.handler.loginWithUC(new Callback() {
			@Override
			public void callback(Object result) {
				if(result!=null){
					String sid = (String) result;
					// Like the 360 flow, the UC sid must be exchanged with the server for the user
					// bean. A null answer from the server is silently ignored.
					MGC2Client.instance.getUCAccount(sid, new Callback() {
						@Override
						public void callback(Object result) {
							if(result!=null){
								UCUserBean ub = (UCUserBean) result;
								MGC2Client.instance.loginWithUCAccount(ub);
							}
						}
					});
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});
	}

	private void loginWithMiAccount(){
		System.out.println("==========================发起小米账号登录========================");
		MGC2Main.instance.handler.loginWithMiAccount(new Callback() {
			@Override
			public void callback(Object result) {
				if(result!=null){
					XiaoMiUserBean xmub = (XiaoMiUserBean) result;
					MGC2Client.instance.loginWithMiAccount(xmub);
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});
	}

	/**
	 * 腾讯QQ登录
	 */
	private void loginWithTXQQAccount(){
		// Older builds may not have this handler method, so its presence is checked by name first.
		// If it is absent, an upgrade-required toast is shown instead of a call that would fail.
		if(!MGC2Main.containsMethods("loginWithTXQQAccount")){
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}else{
			System.out.println("==========================发起腾讯QQ账号登录========================");
			MGC2Main.instance.handler.loginWithTXQQ(new Callback() {
				@Override
				public void callback(Object result) {
					if(result!=null){
						CommonUserBean xmub = (CommonUserBean) result;
						// QQ and WeChat both finish through loginWithTXAccount with a
						// CommonUserBean.
						MGC2Client.instance.loginWithTXAccount(xmub);
					}else{
						ToastMessage.showToast(Lan.errorCode[0][0]);
					}
				}
			});
		}
	}

	/**
	 * 腾讯微信登录
	 */
	private void loginWithTXWXAccount(){
		if(!MGC2Main.containsMethods("loginWithTXWXAccount")){
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}else{
			System.out.println("==========================发起腾讯微信账号登录========================");
			MGC2Main.instance.handler.loginWithTXWX(new Callback() {
				@Override
				public void callback(Object result) {
					if(result!=null){
						CommonUserBean xmub = (CommonUserBean) result;
						MGC2Client.instance.loginWithTXAccount(xmub);
					}else{
						ToastMessage.showToast(Lan.errorCode[0][0]);
					}
				}
			});
		}
	}
	/**
	 * OPPO账号登录
	 */
	private void loginWithOPPOAccount(){
		if(!MGC2Main.containsMethods("loginWithOPPOAccount")){
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}else {
			System.out.println("==========================发起OPPO账号登录========================");
			MGC2Main.instance.handler.loginWithOPPO(new Callback() {
				@Override
				public void callback(Object result) {
					if (result != null) {
						CommonUserBean xmub = (CommonUserBean) result;
						MGC2Client.instance.loginWithOPPOAccount(xmub);
					} else {
						ToastMessage.showToast(Lan.errorCode[0][0]);
					}
				}
			});
		}
	}

	/**
	 * 魅族账号登录
	 */
	private void loginWithMZAccount(){
		if(!MGC2Main.containsMethods("loginWithMZAccount")){
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}else{
			System.out.println("==========================发起魅族账号登录========================");
			MGC2Main.instance.handler.loginWithMZ(new Callback() {
				@Override
				public void callback(Object result) {
					if(result!=null){
						CommonUserBean xmub = (CommonUserBean) result;
						MGC2Client.instance.loginWithMZAccount(xmub);
					}else{
						ToastMessage.showToast(Lan.errorCode[0][0]);
					}
				}
			});
		}
	}

	/**
	 * 联想账号登录
	 */
	private void loginWithLenovoAccount(){
		if(!MGC2Main.containsMethods("loginWithLenovoAccount")){
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}else{
			System.out.println("==========================发起联想账号登录========================");
			MGC2Main.instance.handler.loginWithLenovo(new Callback() {
				@Override
				public void callback(Object result) {
					if(result!=null){
						CommonUserBean xmub = (CommonUserBean) result;
						MGC2Client.instance.loginWithLEenovoAccount(xmub);
					}else{
						ToastMessage.showToast(Lan.errorCode[0][0]);
					}
				}
			});
		}
	}

	/**
	 * Panels are walked from last to first, so the most recently added panel gets the drag first.
	 * Hidden panels are skipped. The walk stops at the first panel that reports it handled the
	 * drag, so panels below it never see the event.
	 */
	@Override
	public void HUDPointerDragged(float matrixx, float matrixy, int pid) {
		for(int i=notifications.size()-1;i>-1;i--){
			AbstractPanel panel = notifications.get(i);
			if(panel.visible){
				boolean toup = panel.pointerDragged(matrixx,matrixy);
				if(toup){
					break;
				}
			}
		}
	}

	/**
	 * The sensitive-word check runs only for users whose source counts as China. The length check
	 * runs for everyone. name must not be null.
	 */
	public boolean nickLegal(String name){
		if(Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())&&SensitiveWords.containIllegalWord(name)){
			ToastMessage.showToast(Lan.cover[3][2]);
			return false;
		}
		// These three prints are only logging. Only the Tool.getCharUnicodeLength result is used
		// in the check below.
		System.out.println("字节长度="+name.getBytes().length);
		System.out.println("字符长度="+name.length());
		int clen = Tool.getCharUnicodeLength(name);
		System.out.println("英文计算长度="+clen);
		// The limit is 16 units as measured by Tool.getCharUnicodeLength: a value of 16 passes and
		// 17 is rejected with a toast.
		if(clen>16){
			ToastMessage.showToast(Lan.cover[3][3]);
			return false;
		}
		return true;
	}
	// 输入框
	public void input(String title, String hint, Callback callback) {
		MGC2Main.instance.handler.showInput(title, hint, callback);
	}

	/**
	 * The rules are checked on the trimmed string, so leading and trailing spaces are allowed but
	 * inner spaces are not. Example: " a.b@c " passes, while "a b" fails.
	 */
	public static boolean accLegal(String name){
		// On desktop every name is accepted before any check runs, including an empty name. On
		// other platforms a null name throws.
		if(Gdx.app.getType() == Application.ApplicationType.Desktop){
			return true;
		}
		String acct = name.trim();
		// The trimmed length must be between 1 and 64 inclusive, so a name of only spaces is
		// rejected.
		if(acct.length()>64||acct.length()<1){
			return false;
		}
		for(int i=0;i<acct.length();i++){
			// Only ASCII letters, digits and the characters '.', '_', '-' and '@' are allowed. Any
			// other character, including non-ASCII letters, rejects the whole name.
			if(!"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-@".contains(acct.charAt(i)+"")){
				return false;
			}
		}
		return true;
	}
}

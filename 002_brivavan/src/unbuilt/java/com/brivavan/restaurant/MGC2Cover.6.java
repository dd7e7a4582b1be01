/*
 * Looks up which external login accounts are stored on the device and builds the text and flags
 * that decide whether each can be bound, then starts external logins and checks nicknames.
 * bindAccount reads one id file per account kind under Statics.mainArchivePath, prefixes the id
 * with a short tag, and passes it to MGC2Client.searchAccountInfos. Each callback writes that
 * kind's could-bind flag and display text into the shared fields. Each login method asks
 * MGC2Main.instance.handler for a login result, then hands the returned bean to the matching
 * MGC2Client login call. HUDPointerDragged passes drags to the static notifications list, and
 * nickLegal rejects nicknames that fail the word or length checks.
 */
package com.brivavan.restaurant;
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

	/**
	 * Shared by every caller through the class; HUDPointerDragged walks it from the last element
	 * to the first.
	 */
	public static ArrayList<AbstractPanel> notifications = new ArrayList<>();

	/**
	 * One flag per account kind, set to true only by a search callback that received a non-null
	 * result; bindAccount resets each flag to false first.
	 */
	private boolean couldBindASAccount;
	private boolean couldBindBaiduAccount;
	private boolean couldBindHWAccount;
	private boolean couldBindMiAccount;
	private boolean couldBindQihooAccount;
	private boolean couldBindTXAccount;
	private boolean couldBindUCAccount;
	private boolean couldBindVivoAccount;
	/**
	 * The tagged id sent to the server for each kind, for example "MI#" followed by the stored id,
	 * or empty when no id was read.
	 */
	private String miAccount = "";
	private String baiduAccount = "";
	private String qihooAccount = "";
	private String ucAccount = "";
	private String txAccount = "";
	private String vivoAccount = "";
	private String hwAccount = "";
	private String asAccount = "";
	/**
	 * Display text for each kind: either the found details, a not-found line from row 2 of
	 * Lan.bindAccount, or a no-file line from row 3; it stays empty if reading that kind's file
	 * threw.
	 */
	private String miAccountInfo = "";
	private String baiduAccountInfo = "";
	private String qihooAccountInfo = "";
	private String ucAccountInfo = "";
	private String txAccountInfo = "";
	private String vivoAccountInfo = "";
	private String hwAccountInfo = "";
	private String asAccountInfo = "";

	// Reads the locally stored platform account ids and asks the server for their bind status
	private void bindAccount() {
		// Clear every id, info string and bind flag before the lookups so nothing from an earlier
		// call is shown or offered if a file has since been removed or can no longer be read.
		couldBindMiAccount = false;
		couldBindBaiduAccount = false;
		couldBindQihooAccount = false;
		couldBindUCAccount = false;
		couldBindTXAccount = false;
		couldBindVivoAccount = false;
		couldBindHWAccount = false;
		couldBindASAccount = false;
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
		try {
			// Only this first block prints the file path and whether it exists; the other seven
			// blocks read their files the same way but print nothing.
			FileHandle fh = Gdx.files.external(Statics.mainArchivePath + "assets/mi.account");
			System.out.println(fh.toString() + " exist=" + fh.exists());
			if (fh.exists()) {
				// readUTF expects a two-byte length followed by modified UTF-8 bytes, so the file
				// must have been written with writeUTF; a shorter or empty file throws, and the
				// catch below handles it.
				DataInputStream din = new DataInputStream(fh.read());
				String id;
				try {
					id = din.readUTF();
				} finally {
					// Closing in finally releases the file even when readUTF throws, before the
					// exception reaches the outer catch.
					din.close();
				}
				// The tag marks which kind the id belongs to on the server side; a stored id "123"
				// is sent as "MI#123".
				miAccount = "MI#" + id;
				// A non-null result is cast to String[] and must hold at least three entries,
				// because indexes 0, 1 and 2 are all read below.
				MGC2Client.instance.searchAccountInfos(miAccount, new Callback() {
					@Override
					public void callback(Object obj) {
						if (obj != null) {
							couldBindMiAccount = true;
							String[] infos = (String[]) obj;
							// Builds three lines: the heading from row 1 column 0, then infos[0]
							// and infos[2] on one line separated by six spaces, then infos[1];
							// each value follows its label from row 4.
							miAccountInfo = Lan.bindAccount[1][0] + "\n" + Lan.bindAccount[4][0] + infos[0] + "      "
									+ Lan.bindAccount[4][1] + infos[2] + "\n" + Lan.bindAccount[4][2] + infos[1];
						} else {
							couldBindMiAccount = false;
							// Column 0 of each Lan.bindAccount row belongs to this kind; the later
							// blocks use columns 1 to 7 in order.
							miAccountInfo = Lan.bindAccount[2][0];
						}
					}
				});
			} else {
				couldBindMiAccount = false;
				// No file means no server call at all for this kind, so its flag and text are
				// settled right away.
				miAccountInfo = Lan.bindAccount[3][0];
			}

		} catch (Exception e) {
			// Each kind has its own try block, so a bad file or a failing search call here is
			// printed and the remaining seven kinds are still checked.
			e.printStackTrace();
		}
		// Same steps as the first block, using the "BD#" tag and column 1 of Lan.bindAccount.
		try {
			FileHandle fh = Gdx.files.external(Statics.mainArchivePath + "assets/baidu.account");
			if (fh.exists()) {
				DataInputStream din = new DataInputStream(fh.read());
				String id;
				try {
					id = din.readUTF();
				} finally {
					din.close();
				}
				baiduAccount = "BD#" + id;
				MGC2Client.instance.searchAccountInfos(baiduAccount, new Callback() {
					@Override
					public void callback(Object obj) {
						if (obj != null) {
							couldBindBaiduAccount = true;
							String[] infos = (String[]) obj;
							baiduAccountInfo = Lan.bindAccount[1][1] + "\n" + Lan.bindAccount[4][0] + infos[0]
									+ "      " + Lan.bindAccount[4][1] + infos[2] + "\n" + Lan.bindAccount[4][2]
									+ infos[1];
						} else {
							couldBindBaiduAccount = false;
							baiduAccountInfo = Lan.bindAccount[2][1];
						}
					}
				});
			} else {
				couldBindBaiduAccount = false;
				baiduAccountInfo = Lan.bindAccount[3][1];
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same steps with the "QH#" tag and column 2.
		try {
			FileHandle fh = Gdx.files.external(Statics.mainArchivePath + "assets/qihoo.account");
			if (fh.exists()) {
				DataInputStream din = new DataInputStream(fh.read());
				String id;
				try {
					id = din.readUTF();
				} finally {
					din.close();
				}
				qihooAccount = "QH#" + id;
				MGC2Client.instance.searchAccountInfos(qihooAccount, new Callback() {
					@Override
					public void callback(Object obj) {
						if (obj != null) {
							couldBindQihooAccount = true;
							String[] infos = (String[]) obj;
							qihooAccountInfo = Lan.bindAccount[1][2] + "\n" + Lan.bindAccount[4][0] + infos[0]
									+ "      " + Lan.bindAccount[4][1] + infos[2] + "\n" + Lan.bindAccount[4][2]
									+ infos[1];
						} else {
							couldBindQihooAccount = false;
							qihooAccountInfo = Lan.bindAccount[2][2];
						}
					}
				});

			} else {
				couldBindQihooAccount = false;
				qihooAccountInfo = Lan.bindAccount[3][2];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same steps with the "UC#" tag and column 3.
		try {
			FileHandle fh = Gdx.files.external(Statics.mainArchivePath + "assets/uc.account");
			if (fh.exists()) {
				DataInputStream din = new DataInputStream(fh.read());
				String id;
				try {
					id = din.readUTF();
				} finally {
					din.close();
				}
				ucAccount = "UC#" + id;
				MGC2Client.instance.searchAccountInfos(ucAccount, new Callback() {
					@Override
					public void callback(Object obj) {
						if (obj != null) {
							couldBindUCAccount = true;
							String[] infos = (String[]) obj;
							ucAccountInfo = Lan.bindAccount[1][3] + "\n" + Lan.bindAccount[4][0] + infos[0] + "      "
									+ Lan.bindAccount[4][1] + infos[2] + "\n" + Lan.bindAccount[4][2] + infos[1];
						} else {
							couldBindUCAccount = false;
							ucAccountInfo = Lan.bindAccount[2][3];
						}
					}
				});
			} else {
				couldBindUCAccount = false;
				ucAccountInfo = Lan.bindAccount[3][3];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Same steps with the "TX#" tag and column 4.
		try {
			FileHandle fh = Gdx.files.external(Statics.mainArchivePath + "assets/tx.account");
			if (fh.exists()) {
				DataInputStream din = new DataInputStream(fh.read());
				String id;
				try {
					id = din.readUTF();
				} finally {
					din.close();
				}
				txAccount = "TX#" + id;
				MGC2Client.instance.searchAccountInfos(txAccount, new Callback() {
					@Override
					public void callback(Object obj) {
						if (obj != null) {
							couldBindTXAccount = true;
							String[] infos = (String[]) obj;
							txAccountInfo = Lan.bindAccount[1][4] + "\n" + Lan.bindAccount[4][0] + infos[0] + "      "
									+ Lan.bindAccount[4][1] + infos[2] + "\n" + Lan.bindAccount[4][2] + infos[1];
						} else {
							couldBindTXAccount = false;
							txAccountInfo = Lan.bindAccount[2][4];
						}
					}
				});
			} else {
				couldBindTXAccount = false;
				txAccountInfo = Lan.bindAccount[3][4];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Same steps with the "VV#" tag and column 5.
		try {
			FileHandle fh = Gdx.files.external(Statics.mainArchivePath + "assets/vivo.account");
			if (fh.exists()) {
				DataInputStream din = new DataInputStream(fh.read());
				String id;
				try {
					id = din.readUTF();
				} finally {
					din.close();
				}
				vivoAccount = "VV#" + id;
				MGC2Client.instance.searchAccountInfos(vivoAccount, new Callback() {
					@Override
					public void callback(Object obj) {
						if (obj != null) {
							couldBindVivoAccount = true;
							String[] infos = (String[]) obj;
							vivoAccountInfo = Lan.bindAccount[1][5] + "\n" + Lan.bindAccount[4][0] + infos[0]
									+ "      " + Lan.bindAccount[4][1] + infos[2] + "\n" + Lan.bindAccount[4][2]
									+ infos[1];
						} else {
							couldBindVivoAccount = false;
							vivoAccountInfo = Lan.bindAccount[2][5];
						}
					}
				});
			} else {
				couldBindVivoAccount = false;
				vivoAccountInfo = Lan.bindAccount[3][5];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Same steps with the "HW#" tag and column 6.
		try {
			FileHandle fh = Gdx.files.external(Statics.mainArchivePath + "assets/hw.account");
			if (fh.exists()) {
				DataInputStream din = new DataInputStream(fh.read());
				String id;
				try {
					id = din.readUTF();
				} finally {
					din.close();
				}
				hwAccount = "HW#" + id;
				MGC2Client.instance.searchAccountInfos(hwAccount, new Callback() {
					@Override
					public void callback(Object obj) {
						if (obj != null) {
							couldBindHWAccount = true;
							String[] infos = (String[]) obj;
							hwAccountInfo = Lan.bindAccount[1][6] + "\n" + Lan.bindAccount[4][0] + infos[0] + "      "
									+ Lan.bindAccount[4][1] + infos[2] + "\n" + Lan.bindAccount[4][2] + infos[1];
						} else {
							couldBindHWAccount = false;
							hwAccountInfo = Lan.bindAccount[2][6];
						}
					}
				});
			} else {
				couldBindHWAccount = false;
				hwAccountInfo = Lan.bindAccount[3][6];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Same steps with the "AS#" tag and column 7, the last column of each Lan.bindAccount row.
		try {
			FileHandle fh = Gdx.files.external(Statics.mainArchivePath + "assets/as.account");
			if (fh.exists()) {
				DataInputStream din = new DataInputStream(fh.read());
				String id;
				try {
					id = din.readUTF();
				} finally {
					din.close();
				}
				asAccount = "AS#" + id;
				MGC2Client.instance.searchAccountInfos(asAccount, new Callback() {
					@Override
					public void callback(Object obj) {
						if (obj != null) {
							couldBindASAccount = true;
							String[] infos = (String[]) obj;
							asAccountInfo = Lan.bindAccount[1][7] + "\n" + Lan.bindAccount[4][0] + infos[0] + "      "
									+ Lan.bindAccount[4][1] + infos[2] + "\n" + Lan.bindAccount[4][2] + infos[1];
						} else {
							couldBindASAccount = false;
							asAccountInfo = Lan.bindAccount[2][7];
						}
					}
				});
			} else {
				couldBindASAccount = false;
				asAccountInfo = Lan.bindAccount[3][7];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the login in two steps: the handler returns a session id string, and MGC2Client turns
	 * that id into a user bean before logging in with it.
	 */
	private void loginWith360Account() {
		System.out.println("==========================发起360账号登录========================");
		MGC2Main.instance.handler.loginWith360Account(new Callback() {
			@Override
			public void callback(Object obj) {
				if (obj != null) {
					final String sid = (String) obj;
					// The session id alone is not passed to the login call;
					// MGC2Client.get360Account must first return a QihooUserBean.
					MGC2Client.instance.get360Account(sid, new Callback() {
						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final QihooUserBean bean = (QihooUserBean) obj;
								// Reached only when the second lookup returns a non-null bean.
								MGC2Client.instance.loginWith360Account(bean);
							}
						}
					});
				} else {
					// 登录失败
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});
	}

	// 发起百度账号登录
	public void loginWithBaiduAccount() {
		System.out.println("==========================发起baidu账号登录========================");
		// Single-step login: the handler's callback already carries a BaiduUserBean, which goes
		// straight to MGC2Client; a null result shows the first entry of Lan.errorCode.
		MGC2Main.instance.handler.loginWithBaiduAccount(new Callback() {

			@Override
			public void callback(Object obj) {
				if (obj != null) {
					BaiduUserBean bean = (BaiduUserBean) obj;
					MGC2Client.instance.loginWithBaiduAccount(bean);
				} else {
					// 登录失败
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});
	}

	private void loginWithUCAccount() {
		System.out.println("==========================发起UC账号登录========================");
		// Like loginWith360Account, the handler returns a session id, and MGC2Client.getUCAccount
		// must produce a UCUserBean before the login call.
		MGC2Main.instance.handler.loginWithUC(new Callback() {
			@Override
			public void callback(Object obj) {
				if (obj != null) {
					final String sid = (String) obj;
					MGC2Client.instance.getUCAccount(sid, new Callback() {
						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final UCUserBean bean = (UCUserBean) obj;
								MGC2Client.instance.loginWithUCAccount(bean);
							}
						}
					});
				} else {
					// 登录失败
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});
	}

	private void loginWithMiAccount() {
		System.out.println("==========================发起小米账号登录========================");
		// Single-step login: the handler returns a XiaoMiUserBean that is passed directly to
		// MGC2Client.
		MGC2Main.instance.handler.loginWithMiAccount(new Callback() {
			@Override
			public void callback(Object obj) {
				if (obj != null) {
					final XiaoMiUserBean bean = (XiaoMiUserBean) obj;
					MGC2Client.instance.loginWithMiAccount(bean);
				} else {
					// 登录失败
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});
	}

	private void loginWithTXQQAccount() {
		// Checked before any log line or handler call, so when MGC2Main.containsMethods reports
		// false for this name, the handler is never called and only a toast is shown.
		if (!MGC2Main.containsMethods("loginWithTXQQAccount")) {
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}
		System.out.println("==========================发起腾讯QQ账号登录========================");
		MGC2Main.instance.handler.loginWithTXQQ(new Callback() {
			@Override
			public void callback(Object obj) {
				if (obj != null) {
					final CommonUserBean bean = (CommonUserBean) obj;
					// Both TXQQ and TXWX logins end in the same MGC2Client.loginWithTXAccount call
					// with a CommonUserBean.
					MGC2Client.instance.loginWithTXAccount(bean);
				} else {
					// 登录失败
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});
	}

	private void loginWithTXWXAccount() {
		// Same early-return guard as loginWithTXQQAccount, keyed on this method's own name.
		if (!MGC2Main.containsMethods("loginWithTXWXAccount")) {
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}
		System.out.println("==========================发起腾讯微信账号登录========================");

		MGC2Main.instance.handler.loginWithTXWX(new Callback() {
			@Override
			public void callback(Object obj) {
				if (obj != null) {
					final CommonUserBean bean = (CommonUserBean) obj;
					MGC2Client.instance.loginWithTXAccount(bean);
				} else {
					// 登录失败
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});

	}

	private void loginWithOPPOAccount() {
		// Same guard and single-step flow, ending in MGC2Client.loginWithOPPOAccount.
		if (!MGC2Main.containsMethods("loginWithOPPOAccount")) {
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}
		System.out.println("==========================发起OPPO账号登录========================");

		MGC2Main.instance.handler.loginWithOPPO(new Callback() {
			@Override
			public void callback(Object obj) {
				if (obj != null) {
					final CommonUserBean bean = (CommonUserBean) obj;
					MGC2Client.instance.loginWithOPPOAccount(bean);
				} else {
					// 登录失败
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});

	}

	private void loginWithMZAccount() {
		// Same guard and single-step flow, ending in MGC2Client.loginWithMZAccount.
		if (!MGC2Main.containsMethods("loginWithMZAccount")) {
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}
		System.out.println("==========================发起魅族账号登录========================");

		MGC2Main.instance.handler.loginWithMZ(new Callback() {
			@Override
			public void callback(Object obj) {
				if (obj != null) {
					final CommonUserBean bean = (CommonUserBean) obj;
					MGC2Client.instance.loginWithMZAccount(bean);
				} else {
					// 登录失败
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});

	}

	private void loginWithLenovoAccount() {
		// Same guard and single-step flow, ending in MGC2Client.loginWithLEenovoAccount.
		if (!MGC2Main.containsMethods("loginWithLenovoAccount")) {
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}
		System.out.println("==========================发起联想账号登录========================");

		MGC2Main.instance.handler.loginWithLenovo(new Callback() {
			@Override
			public void callback(Object obj) {
				if (obj != null) {
					final CommonUserBean bean = (CommonUserBean) obj;
					MGC2Client.instance.loginWithLEenovoAccount(bean);
				} else {
					// 登录失败
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});
	}

	/**
	 * Offers a drag to the notification panels, starting from the end of the list; an empty list
	 * means nothing handles the drag.
	 */
	public void HUDPointerDragged(float x, float y, int pointer) {
		for (int i = notifications.size() - 1; i > -1; i--) {
			AbstractPanel panel = notifications.get(i);
			boolean block = false;
			// Hidden panels are skipped and can never stop the drag from reaching panels earlier
			// in the list.
			if (panel.visible)
				block = panel.pointerDragged(x, y);
			// The first visible panel whose pointerDragged returns true ends the loop. With three
			// panels where index 2 is hidden and index 1 returns true, index 0 never receives the
			// drag.
			if (block)
				break;
		}
	}

	/**
	 * Returns false and shows a toast on the first check that fails; true means the nickname
	 * passed both checks.
	 */
	public boolean nickLegal(String nick) {
		// The word check runs only when Statics.isChinaSUser accepts the handler's user source;
		// for other sources only the length limit applies.
		if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())
				&& SensitiveWords.containIllegalWord(nick)) {
			ToastMessage.showToast(Lan.cover[3][2]);
			return false;
		} else {
			// These three prints only log the lengths; getBytes uses the platform default charset,
			// so the byte count can differ between devices.
			System.out.println("字节长度=" + nick.getBytes().length);
			System.out.println("字符长度=" + nick.length());
			// The limit is applied to Tool.getCharUnicodeLength, not to nick.length() or the byte
			// count printed above.
			int length = Tool.getCharUnicodeLength(nick);
			System.out.println("英文计算长度=" + length);
			// The check is strictly greater than 16, so a length of exactly 16 passes and 17 is
			// rejected.
			if (length > 16) {
				ToastMessage.showToast(Lan.cover[3][3]);
				return false;
			} else {
				return true;
			}
		}
	}
}

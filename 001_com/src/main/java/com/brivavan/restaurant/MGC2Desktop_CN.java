/*
 * Shows a Swing launcher dialog that collects server, channel, language, version, port, memory and
 * window settings, saves them to an ini file, and then starts the LibGDX desktop game with this
 * class as its device handler. main builds the widgets into static fields and restores the
 * previous choices from the same ini file. It then leaves control to the button handlers. 确定
 * copies the choices into statics here and in Statics and calls startGame, while 快速启动 calls
 * quickStartGame with fixed values. The handler overrides at the end read those statics back for
 * the game. The check buttons run server resource checks without starting the game.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.backends.lwjgl.LwjglAWTFrame;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.brivavan.moegirlcafe.cache.cfg.loader.ResCheck;
import com.brivavan.restaurant.net.MGC2Client;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MGC2Desktop_CN extends MGC2DeviceHandlerAdapter {
	/**
	 * Set by 确定 from the memory combo (index 1, "2G", gives true) and forced true by quick start.
	 */
	public static boolean RAMOver1G = false;
	private static JButton button_add_version;
	private static JButton button_group1;
	private static JButton button_group2;
	private static JButton button_sub_version;
	/**
	 * Nothing in this class assigns it.
	 */
	public static LwjglAWTFrame canvas;
	private static JCheckBox chckbxUseLoginServerNo;
	private static JCheckBox chckbxUseLoginServerYes;
	private static JCheckBox chckbxbuff;
	private static JCheckBox chckbxbuff2;
	private static JCheckBox checkBox_copyRes;
	private static JCheckBox checkBox_deleteCache;
	private static JCheckBox checkBox_readonly;
	private static JComboBox comboBox_resolution;
	private static JComboBox comboBox_source;
	private static JTextField customSourceNo;
	/**
	 * Picks between the two server tables in main and the check buttons. When it is true the lists
	 * hold 11 hosts and the server combo gains 上海06 and 上海07.
	 */
	private static boolean isTempOpen = true;

	private static JComboBox lanSelectComboBox;
	private static JComboBox logicServerCombo;
	private static JButton quickStartButton;
	private static JComboBox regionCombo;
	public static int source = 0;
	private static JButton startButton;
	private static JCheckBox testModeCheckBox;
	private static JComboBox textField_port;
	private static JComboBox textField_ram;
	private static JTextField textField_versionNo;

	/**
	 * Three arrays filled by main. Entry i of each belongs to item i of the logic server combo:
	 * its default channel number, host and port.
	 */
	public static int[] SERVER_DEFAULT_SOURCE = new int[0];
	public static String[] HOSTS = new String[0];
	public static int[] PORTS = new int[0];
	/**
	 * Returned by getServerUrl. It is set from HOSTS whenever the server combo's selection goes
	 * through its listener or 确定, and it keeps its last value otherwise.
	 */
	public static String SERVER_HOST = "127.0.0.1";
	/**
	 * Language code returned by getSystemLanguage. It is mapped from the language combo by 确定, not
	 * taken as the raw index.
	 */
	public static int lan = 1;
	/**
	 * Returned by getVersionCode. The version text field is copied into it only when 确定 runs, so
	 * the check buttons use this value rather than what is typed.
	 */
	public static int versionNo = 13101;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// A -DresPath system property replaces the resource path. Without one, Statics keeps its
		// own default.
		Statics.resPath = System.getProperty("resPath", Statics.resPath);

		try {
			// On a JVM without the Windows look and feel this throws. The trace is printed and
			// Swing keeps its default look.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}

		final JFrame frame = new JFrame();
		frame.setBounds(0, 0, 479, 544);
		frame.setTitle("启动参数");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JPanel panel = new JPanel();
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		// The null layout means every widget below is placed by absolute setBounds pixels.
		panel.setLayout(null);

		JLabel label_1 = new JLabel("是否使用登录服务器：");
		label_1.setBounds(10, 53, 220, 15);
		panel.add(label_1);

		JLabel label_2 = new JLabel("直接逻辑服务器选择：");
		label_2.setBounds(10, 81, 220, 15);
		panel.add(label_2);

		JLabel label_3 = new JLabel("地区选择：");
		label_3.setBounds(10, 112, 220, 15);
		panel.add(label_3);

		// The HOSTS and PORTS arrays must stay aligned with the items added to logicServerCombo
		// below, including the extra 上海06/07 entries. Both the combo listener and 确定 index all
		// three arrays with the combo's selected index.
		if (isTempOpen) {
			// 各服务器默认渠道号
			SERVER_DEFAULT_SOURCE = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 16, 16 };
			HOSTS = new String[] { "127.0.0.1", // 本地测试服
					"203.0.113.1", // 上海01
					"203.0.113.2", // 上海02
					"203.0.113.3", // 上海03
					"203.0.113.4", // 上海04new
					"203.0.113.5", // 上海05
					"203.0.113.6", // 上海06
					"203.0.113.7", // 上海07
					"203.0.113.8", // 台湾服01
					"203.0.113.9", // 台湾服02
					"203.0.113.10", // 美服01
			};
			PORTS = new int[] { 6000, // 本地测试服
					6000, // 上海01
					6000, // 上海02
					6000, // 上海03
					6000, // 上海04new
					6000, // 上海05
					6000, // 上海06
					6000, // 上海07
					6000, // 台湾服01
					6000, // 台湾服02
					6000, // 美服01
			};
		} else {
			// 各服务器默认渠道号
			SERVER_DEFAULT_SOURCE = new int[] { 0, 0, 0, 0, 0, 0, 1, 16, 16 };
			HOSTS = new String[] { "127.0.0.1", // 本地测试服
					"203.0.113.1", // 上海01
					"203.0.113.2", // 上海02
					"203.0.113.3", // 上海03
					"203.0.113.4", // 上海04new
					"203.0.113.5", // 上海05
					"203.0.113.8", // 台湾服01
					"203.0.113.10", // 台湾服02
			};
			PORTS = new int[] { 6000, // 本地测试服
					6000, // 上海01
					6000, // 上海02
					6000, // 上海03
					6000, // 上海04new
					6000, // 上海05
					6000, // 台湾服01
					6000, // 台湾服02
			};
		}

		logicServerCombo = new JComboBox();
		logicServerCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The last combo item (美服02) has no HOSTS entry. Selecting it returns here and
				// leaves the previous host and port in place.
				if (logicServerCombo.getSelectedIndex() >= HOSTS.length) {
					return;
				}
				SERVER_HOST = HOSTS[logicServerCombo.getSelectedIndex()];
				Statics.LOGIC_SERVER_PORT = PORTS[logicServerCombo.getSelectedIndex()];
			}
		});
		logicServerCombo.addItem("本地测试服");
		logicServerCombo.addItem("上海01");
		logicServerCombo.addItem("上海02");
		logicServerCombo.addItem("上海03");
		logicServerCombo.addItem("上海04new");
		logicServerCombo.addItem("上海05");
		if (isTempOpen) {
			logicServerCombo.addItem("上海06");
			logicServerCombo.addItem("上海07");
		}
		logicServerCombo.addItem("台湾服01");
		logicServerCombo.addItem("台湾服02");
		logicServerCombo.addItem("美服01");
		logicServerCombo.addItem("美服02");
		logicServerCombo.setBounds(250, 78, 152, 21);
		panel.add(logicServerCombo);

		regionCombo = new JComboBox();
		regionCombo.addItem("国内渠道");
		regionCombo.addItem("台湾GP");
		regionCombo.addItem("日本GP");
		regionCombo.addItem("美国GP");
		regionCombo.addItem("国内iOS");
		regionCombo.addItem("台湾iOS");
		regionCombo.addItem("日本iOS");
		regionCombo.addItem("美国iOS");
		regionCombo.addItem("美国Amazon");
		regionCombo.setBounds(250, 109, 152, 21);
		panel.add(regionCombo);

		chckbxUseLoginServerYes = new JCheckBox("是");
		// The two checkboxes switch between two modes. Yes enables the region picker and greys out
		// direct server choice, the port field and the port preset buttons. No does the reverse.
		// The listener reads widgets created further down, but it only runs after main has built
		// them all.
		chckbxUseLoginServerYes.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				if (!chckbxUseLoginServerYes.isSelected()) {
					regionCombo.setEnabled(false);
					logicServerCombo.setEnabled(true);
					textField_port.setEnabled(true);
					button_group1.setEnabled(true);
					button_group2.setEnabled(true);
				} else {
					regionCombo.setEnabled(true);
					logicServerCombo.setEnabled(false);
					textField_port.setEnabled(false);
					button_group1.setEnabled(false);
					button_group2.setEnabled(false);
				}
			}
		});
		chckbxUseLoginServerYes.setBounds(250, 49, 67, 23);
		panel.add(chckbxUseLoginServerYes);

		chckbxUseLoginServerNo = new JCheckBox("否");
		chckbxUseLoginServerNo.setSelected(true);
		chckbxUseLoginServerNo.setBounds(330, 49, 67, 23);
		panel.add(chckbxUseLoginServerNo);

		// The ButtonGroup makes Yes and No mutually exclusive, so selecting one clears the other.
		ButtonGroup bg = new ButtonGroup();
		bg.add(chckbxUseLoginServerNo);
		bg.add(chckbxUseLoginServerYes);

		startButton = new JButton("确定");
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Non-numeric text makes parseInt throw here. The handler then stops before
				// anything is saved or started, and the dialog stays open.
				versionNo = Integer.parseInt(textField_versionNo.getText().trim());

				Statics.USE_LOGIN_SERVER = chckbxUseLoginServerYes.isSelected();
				if (Statics.USE_LOGIN_SERVER) {
					// Region index to channel number: 0→0, 1→1, 2→15, 3→16, 4→17, 5→2, 6→18, 7→19,
					// 8→20. For example, 美国GP (index 3) gives source 16.
					if (regionCombo.getSelectedIndex() == 0) {
						source = 0;
					} else if (regionCombo.getSelectedIndex() == 1) {
						source = 1;
					} else if (regionCombo.getSelectedIndex() == 2) {
						source = 15;
					} else if (regionCombo.getSelectedIndex() == 3) {
						source = 16;
					} else if (regionCombo.getSelectedIndex() == 4) {
						source = 17;
					} else if (regionCombo.getSelectedIndex() == 5) {
						source = 2;
					} else if (regionCombo.getSelectedIndex() == 6) {
						source = 18;
					} else if (regionCombo.getSelectedIndex() == 7) {
						source = 19;
					} else if (regionCombo.getSelectedIndex() == 8) {
						source = 20;
					}
				} else {
					// With no host for the chosen index, 确定 returns without saving settings or
					// starting the game.
					if (logicServerCombo.getSelectedIndex() >= HOSTS.length) {
						return;
					}
					SERVER_HOST = HOSTS[logicServerCombo.getSelectedIndex()];
					Statics.LOGIC_SERVER_PORT = PORTS[logicServerCombo.getSelectedIndex()];
					// The default channel comes from the server's slot. With isTempOpen true,
					// 台湾服02 at index 9 gives source 16.
					source = SERVER_DEFAULT_SOURCE[logicServerCombo.getSelectedIndex()];
				}
				// Index 0 ("6000") leaves the port taken from PORTS. Any other item, for example
				// "6003", replaces it. A parse failure is swallowed and keeps the previous port.
				if (textField_port.getSelectedIndex() > 0) {
					try {
						Statics.LOGIC_SERVER_PORT = Integer.parseInt(textField_port.getSelectedItem().toString().trim());
					} catch (Exception e2) {
					}
				}

				// The language code is not the combo index. 系统默认 and 繁体中文 both give 1, 简体中文 gives
				// 0, 英文 gives 2 and 日文 gives 3.
				if (lanSelectComboBox.getSelectedIndex() == 0) {
					lan = 1;
				} else if (lanSelectComboBox.getSelectedIndex() == 1) {
					lan = 0;
				} else if (lanSelectComboBox.getSelectedIndex() == 2) {
					lan = 1;
				} else if (lanSelectComboBox.getSelectedIndex() == 3) {
					lan = 2;
				} else if (lanSelectComboBox.getSelectedIndex() == 4) {
					lan = 3;
				}

				// Any non-empty text here overrides the channel derived from region or server
				// above. The field starts as "0", so it must be cleared for the derived value to
				// survive. Non-numeric text throws here before the game starts.
				if (!customSourceNo.getText().equals("")) {
					source = Integer.parseInt(customSourceNo.getText().trim());
				}
				// Only the second memory item, 2G, counts as over 1G.
				RAMOver1G = textField_ram.getSelectedIndex() == 1;

				try {
					// Settings are written before the game starts, one key=value per line. The key
					// spellings, including "loigcServerId", must match the reader at the end of
					// main, or the value will not be restored. mkdir creates only the single
					// missing parent folder. A write failure is printed and the game still starts.
					File file = new File("C:/libgdx/mgc2_settings.ini");
					file.getParentFile().mkdir();
					BufferedWriter bw = new BufferedWriter(new FileWriter(file));
					bw.append("useLoginServer=" + Statics.USE_LOGIN_SERVER);
					bw.newLine();
					bw.append("loigcServerId=" + logicServerCombo.getSelectedIndex());
					bw.newLine();
					bw.append("region=" + regionCombo.getSelectedIndex());
					bw.newLine();
					bw.append("lan=" + lanSelectComboBox.getSelectedIndex());
					bw.newLine();

					bw.append("screen=" + comboBox_resolution.getSelectedIndex());
					bw.newLine();
					bw.append("chckbxbuff=" + chckbxbuff.isSelected());
					bw.newLine();
					bw.append("chckbxbuff2=" + chckbxbuff2.isSelected());
					bw.newLine();

					bw.append("testMode=" + testModeCheckBox.isSelected());
					bw.newLine();
					bw.append("checkBox_copyRes=" + checkBox_copyRes.isSelected());
					bw.newLine();
					// The reader restores resolution from this "ipad" key.
					bw.append("ipad=" + comboBox_resolution.getSelectedIndex());
					bw.newLine();
					bw.append("version=" + textField_versionNo.getText().trim());
					bw.newLine();
					bw.append("source=" + customSourceNo.getText().trim());
					bw.newLine();
					bw.append("port=" + textField_port.getSelectedIndex());
					bw.newLine();
					bw.append("ram=" + textField_ram.getSelectedIndex());
					bw.newLine();

					bw.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				// Readonly is copied only here, so quick start never sets it.
				Statics.readonly = checkBox_readonly.isSelected();
				frame.hide();

				// startGame reads the static widgets directly, so it must run after they exist, as
				// it does here.
				startGame();
			}
		});
		startButton.setBounds(250, 428, 152, 23);
		panel.add(startButton);

		quickStartButton = new JButton("快速启动");
		quickStartButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Quick start skips all dialog values and the settings file. The values come from
				// quickStartGame instead.
				frame.hide();
				quickStartGame();
			}
		});
		quickStartButton.setBounds(250, 458, 152, 23);
		panel.add(quickStartButton);

		JLabel label_4 = new JLabel("语言选择：");
		label_4.setBounds(10, 143, 220, 15);
		panel.add(label_4);

		lanSelectComboBox = new JComboBox();
		lanSelectComboBox.addItem("系统默认");
		lanSelectComboBox.addItem("简体中文");
		lanSelectComboBox.addItem("繁体中文");
		lanSelectComboBox.addItem("英文");
		lanSelectComboBox.addItem("日文");
		lanSelectComboBox.setBounds(250, 140, 152, 21);
		panel.add(lanSelectComboBox);

		JLabel label_5 = new JLabel("手动选择渠道号：");
		label_5.setBounds(10, 171, 220, 15);
		panel.add(label_5);

		customSourceNo = new JTextField();
		// This default "0" makes source 0 on 确定 unless the user edits or clears it.
		customSourceNo.setText("0");
		customSourceNo.setBounds(250, 168, 40, 21);
		panel.add(customSourceNo);

		JLabel label_6 = new JLabel("手动选择版本号：");
		label_6.setBounds(10, 199, 220, 15);
		panel.add(label_6);

		textField_versionNo = new JTextField();
		textField_versionNo.setText(versionNo + "");
		textField_versionNo.setBounds(300, 196, 50, 21);
		panel.add(textField_versionNo);

		JLabel label_7 = new JLabel("手动选择端口号：");
		label_7.setBounds(10, 230, 220, 15);
		panel.add(label_7);

		textField_port = new JComboBox();
		textField_port.setModel(new DefaultComboBoxModel(new String[] { "6000", "6003", "6020", "6023" }));
		textField_port.setBounds(250, 227, 50, 21);
		panel.add(textField_port);

		JLabel label_8 = new JLabel("模拟内存选择：");
		label_8.setBounds(10, 261, 220, 15);
		panel.add(label_8);

		textField_ram = new JComboBox();
		textField_ram.addItem("1G");
		textField_ram.addItem("2G");
		// 2G is preselected, so RAMOver1G becomes true unless 1G is picked.
		textField_ram.setSelectedIndex(1);
		textField_ram.setBounds(250, 258, 152, 21);
		panel.add(textField_ram);

		checkBox_readonly = new JCheckBox("只读模式");
		checkBox_readonly.setBounds(10, 351, 190, 23);
		panel.add(checkBox_readonly);

		chckbxbuff = new JCheckBox("家具贴图buff");
		chckbxbuff.setBounds(10, 401, 190, 23);
		panel.add(chckbxbuff);

		checkBox_copyRes = new JCheckBox("模拟新版本强制拷贝资源");
		checkBox_copyRes.setBounds(10, 428, 190, 23);
		panel.add(checkBox_copyRes);

		JButton btnNewButton = new JButton("检查服务器版本资源");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// ResCheck.load runs before every check, including the group checks below.
				ResCheck.load();

				if (logicServerCombo.getSelectedIndex() >= HOSTS.length) {
					return;
				}
				// The check uses the port shown in the port combo, not Statics.LOGIC_SERVER_PORT.
				// It also uses the static versionNo rather than the text field.
				int port = Integer.parseInt(textField_port.getSelectedItem().toString());
				System.out.println("检查：" + logicServerCombo.getSelectedItem().toString() + ":" + port);
				// This is a single synchronous check, unlike the group buttons, which call the
				// async variant per host.
				MGC2Client.checkResDesktop(true, versionNo, HOSTS[logicServerCombo.getSelectedIndex()], port);
			}
		});
		btnNewButton.setBounds(250, 326, 152, 23);
		panel.add(btnNewButton);

		JButton button_group1_ = new JButton("检查服务器1组");
		button_group1_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				ResCheck.load();

				String[] hosts_;
				int[] ports_;
				// These lists are HOSTS without the local server at index 0, so the group covers
				// every remote server on port 6000.
				if (isTempOpen) {
					hosts_ = new String[] {
							"203.0.113.1",
							"203.0.113.2",
							"203.0.113.3",
							"203.0.113.4",
							"203.0.113.5",
							"203.0.113.6",
							"203.0.113.7",
							"203.0.113.8",
							"203.0.113.9",
							"203.0.113.10", };

					ports_ = new int[] { 6000, 6000, 6000, 6000, 6000, 6000, 6000, 6000, 6000, 6000, };
				} else {
					hosts_ = new String[] {
							"203.0.113.1",
							"203.0.113.2",
							"203.0.113.3",
							"203.0.113.4",
							"203.0.113.5",
							"203.0.113.8",
							"203.0.113.10", };

					ports_ = new int[] { 6000, 6000, 6000, 6000, 6000, 6000, 6000, };
				}
				// The hosts_ and ports_ arrays are paired by index, so they must stay the same
				// length.
				for (int i = 0; i < hosts_.length; i++) {
					System.out.println("检查：" + hosts_[i] + ":" + ports_[i]);
					MGC2Client.checkResDesktopAsync(true, versionNo, hosts_[i], ports_[i]);
				}
			}
		});
		button_group1_.setBounds(250, 351, 152, 23);
		panel.add(button_group1_);

		JButton button_group2_ = new JButton("检查服务器2组");
		button_group2_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				ResCheck.load();

				String[] hosts_;
				int[] ports_;
				if (isTempOpen) {
					hosts_ = new String[] {
							"203.0.113.1",
							"203.0.113.2",
							"203.0.113.3",
							"203.0.113.4",
							"203.0.113.5",
							"203.0.113.6",
							"203.0.113.7",
							"203.0.113.8",
							"203.0.113.9",
							"203.0.113.10",
					};

					// Same hosts as group 1, but checked on port 6003.
					ports_ = new int[] { 6003, 6003, 6003, 6003, 6003, 6003, 6003, 6003, 6003, 6003, };
				} else {
					hosts_ = new String[] {
							"203.0.113.1",
							"203.0.113.2",
							"203.0.113.3",
							"203.0.113.4",
							"203.0.113.5",
							"203.0.113.8",
							"203.0.113.10", };
					ports_ = new int[] { 6003, 6003, 6003, 6003, 6003, 6003, 6003, };
				}
				for (int i = 0; i < hosts_.length; i++) {
					System.out.println("检查：" + hosts_[i] + ":" + ports_[i]);
					MGC2Client.checkResDesktopAsync(true, versionNo, hosts_[i], ports_[i]);
				}
			}
		});
		button_group2_.setBounds(250, 376, 152, 23);
		panel.add(button_group2_);

		JLabel label_9 = new JLabel("分辨率选择：");
		label_9.setBounds(10, 289, 220, 15);
		panel.add(label_9);

		comboBox_resolution = new JComboBox();
		comboBox_resolution.addItem("1600x900");
		comboBox_resolution.addItem("1024x768");
		comboBox_resolution.addItem("2000x900");
		comboBox_resolution.setSelectedIndex(0);
		comboBox_resolution.setBounds(250, 286, 152, 21);
		panel.add(comboBox_resolution);

		testModeCheckBox = new JCheckBox("测试模式");
		testModeCheckBox.setBounds(10, 376, 190, 23);
		panel.add(testModeCheckBox);

		/**
		 * 切换端口
		 */
		button_group1 = new JButton("2");
		button_group1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int idx = logicServerCombo.getSelectedIndex();
				// Preset ports per logic server index. This table has 11 entries, so 美服02 (index
				// 11) returns without change. For example, 台湾服01 (index 8 when isTempOpen) selects
				// "6020". Only values already in the port combo can be selected.
				int[] ports = new int[] { 6003, 6003, 6003, 6003, 6003, 6003, 6003, 6003, 6020, 6023, 6020 };
				if (idx >= ports.length) {
					return;
				}
				textField_port.setSelectedItem(ports[idx] + "");
			}
		});
		button_group1.setBounds(362, 226, 40, 23);
		panel.add(button_group1);

		/**
		 * 切换端口
		 */
		button_group2 = new JButton("1");
		button_group2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				int idx = logicServerCombo.getSelectedIndex();
				// The same preset lookup with the other table. For example, index 9 (台湾服02 when
				// isTempOpen) selects "6003" and every other slot selects "6000".
				int[] ports = new int[] { 6000, 6000, 6000, 6000, 6000, 6000, 6000, 6000, 6000, 6003, 6000 };
				if (idx >= ports.length) {
					return;
				}
				textField_port.setSelectedItem(ports[idx] + "");
			}
		});
		button_group2.setBounds(311, 226, 40, 23);
		panel.add(button_group2);

		/**
		 * 版本号-
		 */
		button_sub_version = new JButton("-");
		button_sub_version.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Non-numeric text throws and leaves the field unchanged. 13101 becomes 13100.
				textField_versionNo.setText((Integer.parseInt(textField_versionNo.getText().trim()) - 1) + "");
			}
		});
		button_sub_version.setBounds(250, 195, 40, 23);
		panel.add(button_sub_version);

		/**
		 * 版本号+
		 */
		button_add_version = new JButton("+");
		button_add_version.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Mirrors the minus button: 13101 becomes 13102.
				textField_versionNo.setText((Integer.parseInt(textField_versionNo.getText().trim()) + 1) + "");
			}
		});
		button_add_version.setBounds(362, 195, 40, 23);
		panel.add(button_add_version);

		/**
		 * 渠道号 
		 */
		comboBox_source = new JComboBox();
		// Empty names are left out of the list, but the listener below still maps the chosen name
		// back to its position in the full array. The channel number therefore counts the skipped
		// slots too.
		for (int i = 0; i < Statics.USER_SOURCE_STR.length; i++) {
			if (Statics.USER_SOURCE_STR[i].equals("")) {
				continue;
			}
			comboBox_source.addItem(Statics.USER_SOURCE_STR[i]);
		}
		
		comboBox_source.setBounds(301, 168, 101, 21);
		comboBox_source.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The first array entry equal to the shown name wins. Its index is written into
				// the channel field and into the custom_source preference, and a failure to save
				// the preference is ignored.
				String str = comboBox_source.getSelectedItem().toString();
				for(int i=0;i<Statics.USER_SOURCE_STR.length;i++){
					if(Statics.USER_SOURCE_STR[i].equals(str)){
						customSourceNo.setText(i + "");
						try {
							MGC2Main.getPreferences().putInteger("custom_source", i);
							MGC2Main.getPreferences().flush();
						} catch (Exception e3) {
						}
						break;
					}
				}
			}
		});
		panel.add(comboBox_source);

		chckbxbuff2 = new JCheckBox("角色贴图buff");
		chckbxbuff2.setBounds(212, 401, 190, 23);
		panel.add(chckbxbuff2);

		checkBox_deleteCache = new JCheckBox("删除缓存");
		checkBox_deleteCache.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
			}
		});
		checkBox_deleteCache.setBounds(10, 326, 190, 23);
		panel.add(checkBox_deleteCache);
		// 窗口居中显示
		frame.setLocationRelativeTo(null);
		// The frame is visible before saved settings load, so restored selections apply to the
		// live widgets.
		frame.setVisible(true);

		// A missing or unreadable file is printed and the defaults stay. Any exception while
		// parsing stops at that line, so later keys keep their defaults; the finally block still
		// closes the reader.
		try {
			File file = new File("C:/libgdx/mgc2_settings.ini");
			BufferedReader br = new BufferedReader(new FileReader(file));
			try {
			String line = br.readLine();
			while (line != null) {
				// An empty value such as "version=" gives a one-element split, so split[1] throws
				// for any recognised key but "source", which the launcher saves empty when its
				// field is cleared and which is then skipped.
				String[] split = line.split("=");

				if (split[0].equals("useLoginServer")) {
					Statics.USE_LOGIN_SERVER = Boolean.parseBoolean(split[1]);
					if (Statics.USE_LOGIN_SERVER) {
						chckbxUseLoginServerYes.setSelected(true);
					} else {
						chckbxUseLoginServerNo.setSelected(true);
					}
					// This explicit enable/disable covers the case where setSelected changes
					// nothing and so fires no change event. That happens when the saved value is
					// false and No is already selected.
					if (!chckbxUseLoginServerYes.isSelected()) {
						regionCombo.setEnabled(false);
						logicServerCombo.setEnabled(true);
					} else {
						regionCombo.setEnabled(true);
						logicServerCombo.setEnabled(false);
					}
				} else if (split[0].equals("loigcServerId")) {
					// Out-of-range saved indices make setSelectedIndex throw, which ends the load.
					int id = Integer.parseInt(split[1]);
					logicServerCombo.setSelectedIndex(id);
				} else if (split[0].equals("lan")) {
					int id = Integer.parseInt(split[1]);
					lanSelectComboBox.setSelectedIndex(id);
				} else if (split[0].equals("region")) {
					int id = Integer.parseInt(split[1]);
					regionCombo.setSelectedIndex(id);
				} else if (split[0].equals("ipad")) {
					int id = Integer.parseInt(split[1]);
					comboBox_resolution.setSelectedIndex(id);
				} else if (split[0].equals("version")) {
					textField_versionNo.setText(Integer.parseInt(split[1]) + "");
				} else if (split[0].equals("source") && split.length > 1) {
					customSourceNo.setText(Integer.parseInt(split[1]) + "");
					int sourceId = Integer.parseInt(split[1]);
					// A saved channel beyond the USER_SOURCE_STR array throws here and ends the
					// load.
					String sourceStr = Statics.USER_SOURCE_STR[sourceId];
					comboBox_source.setSelectedItem(sourceStr);
				} else if (split[0].equals("chckbxbuff")) {
					chckbxbuff.setSelected(Boolean.parseBoolean(split[1]));
				} else if (split[0].equals("chckbxbuff2")) {
					chckbxbuff2.setSelected(Boolean.parseBoolean(split[1]));
				} else if (split[0].equals("testMode")) {
					testModeCheckBox.setSelected(Boolean.parseBoolean(split[1]));
				} else if (split[0].equals("port")) {
					int port = Integer.parseInt(split[1]);
					textField_port.setSelectedIndex(port);
				} else if (split[0].equals("ram")) {
					int mem = Integer.parseInt(split[1]);
					textField_ram.setSelectedIndex(mem);
				}
				line = br.readLine();
			}
			} finally {
				br.close();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Builds the LibGDX window from the dialog's state and starts the game. The widgets must
	 * already exist, because main creates them.
	 */
	public static void startGame() {

		LwjglApplicationConfiguration conf = new LwjglApplicationConfiguration();
		// Both this flag and the system property let LWJGL fall back to software OpenGL rendering.
		conf.allowSoftwareMode = true;
		
		System.setProperty("org.lwjgl.opengl.Display.allowSoftwareOpenGL", "true");

		int screenW = 1600;
		int screenH = 900;

		// Resolution index to window size: 0 is 1600x900, 1 is 1280x960 and 2 is 1558x720. Any
		// other index keeps the 1600x900 default.
		if (comboBox_resolution.getSelectedIndex() == 0) {
			screenW = 1600;
			screenH = 900;
		} else if (comboBox_resolution.getSelectedIndex() == 1) {
			screenW = 1280;
			screenH = 960;
		} else if (comboBox_resolution.getSelectedIndex() == 2) {
			screenW = 1558;
			screenH = 720;
		} 

		// These flags are only ever set true here, so an unchecked box leaves whatever value the
		// flag already held.
		if (chckbxbuff.isSelected()) {
			Statics.useBuffer = true;
		}
		if (chckbxbuff2.isSelected()) {
			Statics.useTimothyBuffer = true;
		}
		if (checkBox_copyRes.isSelected()) {
			NEED_COPY_RES = true;
		}
		if (testModeCheckBox.isSelected()) {
			DESKTOP_TEST_MODE = true;
		}

		conf.width = screenW;
		conf.height = screenH;

		MGC2Desktop_CN desktopHandler = new MGC2Desktop_CN();
		// The handler instance is passed to MGC2Main, and the overrides below then serve the
		// statics chosen in the dialog.
		new LwjglApplication(new MGC2Main(desktopHandler), conf);
	}

	/**
	 * Starts the game with fixed settings and ignores the dialog widgets, so it does not depend on
	 * their selections.
	 */
	public static void quickStartGame() {

		MGC2Desktop_CN desktopHandler = new MGC2Desktop_CN();
		
		// These values replace anything loaded from the settings file. lan 0 matches what 确定
		// produces for 简体中文. SERVER_HOST is not set here and keeps its last value.
		versionNo = 13520;
		Statics.USE_LOGIN_SERVER = true;
		MGC2Desktop_CN.source = 0;
		
		Statics.LOGIC_SERVER_PORT = 6000;
		lan = 0;
		source = 0;
		RAMOver1G = true;
		
		LwjglApplicationConfiguration conf = new LwjglApplicationConfiguration();
		conf.allowSoftwareMode = true;
		System.setProperty("org.lwjgl.opengl.Display.allowSoftwareOpenGL", "true");

		int screen_w = 1600;
		int screen_h = 900;

		// A fixed 1600x900 window, the same as resolution index 0 in startGame.
		conf.width = screen_w;
		conf.height = screen_h;

		new LwjglApplication(new MGC2Main(desktopHandler), conf);
	}

	/**
	 * Forwards to the running game's shared MGC2Game instance.
	 */
	@Override
	public void showLive2DCharacter(int id) {
		MGC2Game.instance.showLive2DCharacter(id);
	}

	@Override
	public void hideLive2DCharacter() {
		MGC2Game.instance.hideLive2DCharacter();
	}

	/**
	 * Returns the host chosen in the dialog; with the login server in use it still returns the
	 * last direct-server selection.
	 */
	@Override
	public String getServerUrl() {
		return SERVER_HOST;
	}

	@Override
	public int getSystemLanguage() {
		return lan;
	}

	@Override
	public int getUserSource() {
		return source;
	}

	/**
	 * Always "CN", whatever region was chosen.
	 */
	@Override
	public String getUserCountry() {
		return "CN";
	}

	/**
	 * Returns the static versionNo, which is 13520 after a quick start.
	 */
	@Override
	public int getVersionCode() {
		return versionNo;
	}

}

/*
 * Shows a Swing launch dialog for the desktop build of the game, keeps the chosen options in
 * static fields and in a settings file, then opens the game window with them. main builds and
 * wires the form, shows it, and then restores the last saved choices from
 * C:/libgdx/mgc2_settings.ini. The confirm button derives host, port, channel source, language and
 * memory flag, saves the form back to that file and calls startGame. startGame turns the remaining
 * form state into LWJGL window settings and global flags before creating the application. The
 * overridden getters then hand the static host, language, source, version and country to the game,
 * so those statics have to be set before the game asks for them.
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
	public static LwjglAWTFrame canvas;
	/**
	 * The controls are static so that the anonymous listeners and startGame, which run after main
	 * has returned, can reach them; they are null until main has built the form.
	 */
	private static JTextField textField_versionNo;
	private static JTextField customSourceNo;
	private static JComboBox textField_port;
	private static JButton startButton;
	private static JCheckBox chckbxUseLoginServerYes;
	private static JCheckBox chckbxUseLoginServerNo;
	private static JComboBox logicServerCombo;
	private static JComboBox regionCombo;
	private static JCheckBox chckbxbuff;
	private static JCheckBox chckbxbuff2;
	private static JCheckBox checkBox_readonly;
	private static JCheckBox checkBox_copyRes;
	private static JCheckBox checkBox_deleteCache;
	private static JButton button_group1;
	private static JButton button_group2;
	private static JButton button_sub_version;
	private static JButton button_add_version;
	private static JComboBox comboBox_resolution;
	private static JCheckBox testModeCheckBox;
	private static JComboBox comboBox_source;
	private static JComboBox lanSelectComboBox;
	/**
	 * Channel number returned by getUserSource. The confirm button sets it from the region or the
	 * logic server first, and a non-empty manual source field then overrides that value.
	 */
	public static int source;
	/**
	 * True only when the memory combo's second entry ("2G") is selected at confirm time.
	 */
	public static boolean RAMOver1G;
	private static JComboBox textField_ram;

	public MGC2Desktop_CN() {
	}

	/**
	 * Builds the whole dialog, shows it, and only then loads the saved settings into it. The game
	 * itself starts later, from the confirm button.
	 */
	public static void main(String[] argv) {
		Statics.resPath = "G:/test_workspace/Restaurant2/";
		// If this look and feel cannot be loaded, the exception is printed and the form is built
		// with the default look.
		try {
			UIManager.setLookAndFeel(
					"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}

		final JFrame frame = new JFrame();
		frame.setBounds(0, 0, 479, 544);
		frame.setTitle("启动参数");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JPanel panel = new JPanel();
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		// Null layout: every component is placed by its own setBounds call, so moving one control
		// means editing its coordinates by hand.
		panel.setLayout(null);

		JLabel label = new JLabel("是否使用登录服务器：");
		label.setBounds(10, 53, 220, 15);
		panel.add(label);

		JLabel label_1 = new JLabel("直接逻辑服务器选择：");
		label_1.setBounds(10, 81, 220, 15);
		panel.add(label_1);

		JLabel label_2 = new JLabel("地区选择：");
		label_2.setBounds(10, 112, 220, 15);
		panel.add(label_2);

		logicServerCombo = new JComboBox();
		// Picking a server updates SERVER_HOST and the logic port at once. The combo index is used
		// directly as the index into HOSTS and PORTS.
		logicServerCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				SERVER_HOST = HOSTS[logicServerCombo.getSelectedIndex()];
				Statics.LOGIC_SERVER_PORT = PORTS[logicServerCombo.getSelectedIndex()];
			}
		});
		// Index 0 is the local test server. The item order here has to match HOSTS, PORTS,
		// SERVER_DEFAULT_SOURCE and the two port-group arrays, because all of them are read by the
		// same index.
		logicServerCombo.addItem("本地测试服");
		logicServerCombo.addItem("上海01"); // item 1
		logicServerCombo.addItem("上海02"); // item 2
		logicServerCombo.addItem("上海03"); // item 3
		logicServerCombo.addItem("上海04new"); // item 4
		logicServerCombo.addItem("上海05"); // item 5
		logicServerCombo.addItem("台湾服01"); // item 6
		logicServerCombo.addItem("台湾服02"); // item 7
		logicServerCombo.addItem("美服01"); // item 8
		logicServerCombo.addItem("美服02"); // item 9

		logicServerCombo.setBounds(250, 78, 152, 21);
		panel.add(logicServerCombo);

		regionCombo = new JComboBox();
		// Only the position of each item matters: the confirm handler turns the index, not the
		// text, into a source number.
		regionCombo.addItem("国内渠道"); // item 0
		regionCombo.addItem("台湾GP"); // item 1
		regionCombo.addItem("日本GP"); // item 2
		regionCombo.addItem("美国GP");
		regionCombo.addItem("国内iOS");
		regionCombo.addItem("台湾iOS");
		regionCombo.addItem("日本iOS");
		regionCombo.addItem("美国iOS");
		regionCombo.addItem("美国Amazon");
		regionCombo.setBounds(250, 109, 152, 21);
		panel.add(regionCombo);

		chckbxUseLoginServerYes = new JCheckBox("是");
		// Login mode turns on the region combo and turns off manual server, port and port-group
		// controls. Direct mode does the opposite. The state is recomputed from isSelected on
		// every change event, so repeated events are harmless.
		chckbxUseLoginServerYes.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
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
		// The form starts in direct-server mode.
		chckbxUseLoginServerNo.setSelected(true);
		chckbxUseLoginServerNo.setBounds(330, 49, 67, 23);
		panel.add(chckbxUseLoginServerNo);

		// The group keeps exactly one of the two boxes selected. Selecting "否" deselects "是", and
		// that fires the listener above.
		ButtonGroup bg = new ButtonGroup();
		bg.add(chckbxUseLoginServerNo);
		bg.add(chckbxUseLoginServerYes);

		startButton = new JButton("确定");
		startButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// A non-numeric version throws here, so nothing is saved and the game does not
				// start.
				versionNo = Integer.parseInt(textField_versionNo.getText()
						.trim());
				Statics.USE_LOGIN_SERVER = chckbxUseLoginServerYes
						.isSelected();
				// Login mode maps region index to source. For example, index 2 (日本GP) gives 15 and
				// index 5 (台湾iOS) gives 2.
				if (Statics.USE_LOGIN_SERVER) {
					if (regionCombo.getSelectedIndex() == 0) // 国内
					{
						source = 0;
					} else if (regionCombo.getSelectedIndex() == 1) // 台湾gp
					{
						source = 1;
					}
					else if (regionCombo.getSelectedIndex() == 2) // 日本gp
					{
						source = 15;
					} else if (regionCombo.getSelectedIndex() == 3) // 美国gp
					{
						source = 16;
					} else if (regionCombo.getSelectedIndex() == 4) // 国内iOS
					{
						source = 17;
					} else if (regionCombo.getSelectedIndex() == 5) // 台湾ios
					{
						source = 2;
					} else if (regionCombo.getSelectedIndex() == 6) // 日本ios
					{
						source = 18;
					} else if (regionCombo.getSelectedIndex() == 7) // 美国ios
					{
						source = 19;
					} else if (regionCombo.getSelectedIndex() == 8) // 美国Amazon
					{
						source = 20;
					}
				} else {
					// Direct mode takes host, port and default source from the same index. For
					// example, index 9 gives PORTS[9] = 6003 and SERVER_DEFAULT_SOURCE[9] = 1.
					SERVER_HOST = HOSTS[logicServerCombo.getSelectedIndex()];
					Statics.LOGIC_SERVER_PORT = PORTS[logicServerCombo
							.getSelectedIndex()];
					source = SERVER_DEFAULT_SOURCE[logicServerCombo
							.getSelectedIndex()];
				}
				// Index 0 ("6000") means keep the port already chosen. Any later entry overrides
				// it in both modes, and a parse failure is ignored and also keeps the earlier
				// port.
				if (textField_port.getSelectedIndex() > 0) {
					try {
						Statics.LOGIC_SERVER_PORT = Integer.parseInt(textField_port.getSelectedItem().toString()
								.trim());
					} catch (Exception e) {
					}
				}

				// Maps language index to the lan value: 0→1, 1→0, 2→1, 3→2, 4→3. So "系统默认" yields
				// the same value as "繁体中文".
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
				// The field starts as "0" and is restored from the settings file, so this override
				// applies unless the field has been emptied. Non-numeric text throws and aborts
				// the launch.
				if (!customSourceNo.getText().equals("")) {
					source = Integer.parseInt(customSourceNo.getText().trim());
				}

				RAMOver1G = textField_ram.getSelectedIndex() == 1;
				try {
					// Writes one key=value line per option. The key spellings, including
					// "loigcServerId", must match the reader at the end of main, or that value
					// will not be restored. The region, language, port and memory choices are
					// stored as combo indexes, while source and version are stored as raw text.
					File settings = new File("C:/libgdx/mgc2_settings.ini");
					// mkdir creates only the last directory. If saving fails, the exception is
					// printed and the launch still goes ahead.
					settings.getParentFile().mkdir();
					BufferedWriter bufw = new BufferedWriter(new FileWriter(
							settings));
					bufw.append("useLoginServer="
							+ Statics.USE_LOGIN_SERVER);
					bufw.newLine();
					bufw.append("loigcServerId="
							+ logicServerCombo.getSelectedIndex());
					bufw.newLine();
					bufw.append("region=" + regionCombo.getSelectedIndex());
					bufw.newLine();
					bufw.append("lan=" + lanSelectComboBox.getSelectedIndex());
					bufw.newLine();
					bufw.append("screen="
							+ comboBox_resolution.getSelectedIndex());
					bufw.newLine();
					bufw.append("chckbxbuff=" + chckbxbuff.isSelected());
					bufw.newLine();
					bufw.append("chckbxbuff2=" + chckbxbuff2.isSelected());
					bufw.newLine();
					bufw.append("testMode=" + testModeCheckBox.isSelected());
					bufw.newLine();
					bufw.append("checkBox_copyRes=" + checkBox_copyRes.isSelected());
					bufw.newLine();
					bufw.append("ipad=" + comboBox_resolution.getSelectedIndex());
					bufw.newLine();
					bufw.append("version=" + textField_versionNo.getText().trim());
					bufw.newLine();
					bufw.append("source=" + customSourceNo.getText().trim());
					bufw.newLine();
					bufw.append("port=" + textField_port.getSelectedIndex());
					bufw.newLine();
					bufw.append("ram=" + textField_ram.getSelectedIndex());
					bufw.newLine();
					bufw.close();
				} catch (Exception ee) {
					ee.printStackTrace();
				}

				// Read-only mode is taken from the form at confirm time and is not saved to the
				// settings file.
				Statics.readonly = checkBox_readonly.isSelected();
				// Only hides the dialog. startGame still reads the static controls after this.
				frame.hide();
				startGame();
			}
		});
		startButton.setBounds(250, 428, 152, 23);
		panel.add(startButton);

		JLabel label_3 = new JLabel("语言选择：");
		label_3.setBounds(10, 143, 220, 15);
		panel.add(label_3);

		lanSelectComboBox = new JComboBox();
		lanSelectComboBox.addItem("系统默认");
		lanSelectComboBox.addItem("简体中文");
		lanSelectComboBox.addItem("繁体中文");
		lanSelectComboBox.addItem("英文");
		lanSelectComboBox.addItem("日文");
		lanSelectComboBox.setBounds(250, 140, 152, 21);
		panel.add(lanSelectComboBox);

		JLabel label_4 = new JLabel("手动选择渠道号：");
		label_4.setBounds(10, 171, 220, 15);
		panel.add(label_4);

		customSourceNo = new JTextField();
		customSourceNo.setText("0");
		// Default manual source is "0", so the manual value normally wins over the derived one.
		customSourceNo.setBounds(250, 168, 40, 21);
		panel.add(customSourceNo);

		JLabel label_5 = new JLabel("手动选择版本号：");
		label_5.setBounds(10, 199, 220, 15);
		panel.add(label_5);

		textField_versionNo = new JTextField();
		// Starts from the static default versionNo, unless the settings file replaces it later in
		// main.
		textField_versionNo.setText("" + versionNo);
		textField_versionNo.setBounds(300, 196, 50, 21);
		panel.add(textField_versionNo);

		JLabel label_6 = new JLabel("手动选择端口号：");
		label_6.setBounds(10, 230, 220, 15);
		panel.add(label_6);

		textField_port = new JComboBox();
		// These four strings are the only ports the port-group buttons can select.
		textField_port.setModel(new DefaultComboBoxModel(new String[] { "6000",
				"6003", "6020", "6023" }));
		textField_port.setBounds(250, 227, 50, 21);
		panel.add(textField_port);

		JLabel label_7 = new JLabel("模拟内存选择：");
		label_7.setBounds(10, 261, 220, 15);
		panel.add(label_7);

		textField_ram = new JComboBox();
		textField_ram.addItem("1G");
		textField_ram.addItem("2G");
		// Defaults to "2G", so RAMOver1G is true unless the user changes it.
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

		JButton button = new JButton("检查服务器版本资源");
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Checks only the selected server. Unlike the confirm handler, the port here is
				// always parsed from the combo text, so index 0 means 6000 rather than the
				// server's own port.
				ResCheck.load();
				int port = Integer.parseInt(textField_port.getSelectedItem().toString());
				System.out.println("检查：" + logicServerCombo.getSelectedItem().toString() +":" + port);
				MGC2Client.checkResDesktop(true, versionNo,	HOSTS[logicServerCombo.getSelectedIndex()], port);
			}
		});
		button.setBounds(250, 326, 152, 23);
		panel.add(button);

		JButton button_1 = new JButton("检查服务器1组");
		button_1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				ResCheck.load();
				// This local HOSTS hides the static field. Every listed host is checked
				// asynchronously on port 6000.
				String[] HOSTS = new String[] { "203.0.113.1",
						"203.0.113.2", "203.0.113.3", "203.0.113.4",
						"203.0.113.5", "203.0.113.6", "203.0.113.7" };
				final int[] PORTS = new int[] { 6000, 6000, 6000, 6000, 6000,
						6000, 6000 };
				for (int i = 0; i < HOSTS.length; i++) {
					final int index = i;
					System.out.println("检查：" + HOSTS[index] + ":" + PORTS[index]);
					MGC2Client.checkResDesktopAsync(true, versionNo,
							HOSTS[index], PORTS[index]);
				}
			}
		});
		button_1.setBounds(250, 351, 152, 23);
		panel.add(button_1);

		JButton button_2 = new JButton("检查服务器2组");
		button_2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				ResCheck.load();
				String[] HOSTS = new String[] { "203.0.113.1",
						"203.0.113.2", "203.0.113.3", "203.0.113.4",
						"203.0.113.5", "203.0.113.6", "203.0.113.7" };

				// Same host list as the first group, checked on port 6003.
				final int[] PORTS = new int[] { 6003, 6003, 6003, 6003, 6003,
						6003, 6003 };

				for (int i = 0; i < HOSTS.length; i++) {
					final int index = i;
					System.out.println("检查：" + HOSTS[index] + ":" + PORTS[index]);
					MGC2Client.checkResDesktopAsync(true, versionNo,
							HOSTS[index], PORTS[index]);
				}
			}
		});
		button_2.setBounds(250, 376, 152, 23);
		panel.add(button_2);

		JLabel lblNewLabel = new JLabel("分辨率选择：");
		lblNewLabel.setBounds(10, 289, 220, 15);
		panel.add(lblNewLabel);

		comboBox_resolution = new JComboBox();
		comboBox_resolution.addItem("1600x900"); // item 0
		comboBox_resolution.addItem("1024x768"); // item 1
		comboBox_resolution.addItem("2000x900");
		comboBox_resolution.setSelectedIndex(0);
		comboBox_resolution.setBounds(250, 286, 152, 21);
		panel.add(comboBox_resolution);

		testModeCheckBox = new JCheckBox("测试模式");
		testModeCheckBox.setBounds(10, 376, 190, 23);
		panel.add(testModeCheckBox);

		button_group1 = new JButton("2");
		button_group1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// second port group, per logic server index
				int[] portsGroup1 = new int[] { 6003, 6003, 6003, 6003, 6003,
						6003, 6003, 6020, 6023, 6020 };
				
				// Looks up the port by logic server index. For example, index 8 gives 6023 and
				// index 7 gives 6020. Every value in this array is one of the combo's items, so
				// the selection always changes.
				int logicServerId = logicServerCombo.getSelectedIndex();
				int p = portsGroup1[logicServerId];
				textField_port.setSelectedItem("" + p);

			}
		});
		button_group1.setBounds(362, 226, 40, 23);
		panel.add(button_group1);

		button_group2 = new JButton("1");
		button_group2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// first port group, per logic server index
				int[] portsGroup2 = new int[] { 6000, 6000, 6000, 6000, 6000,
						6000, 6000, 6000, 6003, 6000 };
				// Same lookup with the other array. For example, index 8 gives 6003, and every
				// other index gives 6000.
				int logicServerId2 = logicServerCombo.getSelectedIndex();
				int p = portsGroup2[logicServerId2];
				textField_port.setSelectedItem("" + p);
			}
		});
		button_group2.setBounds(311, 226, 40, 23);
		panel.add(button_group2);

		button_sub_version = new JButton("-");
		button_sub_version.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Decrements the number in the version field. Non-numeric text throws and leaves
				// the field unchanged.
				textField_versionNo.setText(""
						+ (Integer.parseInt(textField_versionNo
								.getText().trim()) - 1));
			}
		});
		button_sub_version.setBounds(250, 195, 40, 23);
		panel.add(button_sub_version);
		
		button_add_version = new JButton("+");
		button_add_version.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				textField_versionNo.setText(""
						+ (Integer.parseInt(textField_versionNo
								.getText().trim()) + 1));
			}
		});
		button_add_version.setBounds(362, 195, 40, 23);
		panel.add(button_add_version);

		comboBox_source = new JComboBox();
		// Blank entries are skipped, so a position in this combo is not an index into
		// USER_SOURCE_STR. The listener below maps a selection back by searching for its text.
		for (int i = 0; i < Statics.USER_SOURCE_STR.length; i++) {
			if (Statics.USER_SOURCE_STR[i].equals("")) {
				continue;
			}
			comboBox_source.addItem(Statics.USER_SOURCE_STR[i]);
		}
		comboBox_source.setBounds(301, 168, 101, 21);
		comboBox_source.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String selected = comboBox_source.getSelectedItem().toString();
				// The first array index whose text equals the selection becomes the manual source
				// number and is also saved to the game preferences. The field is written before
				// the preferences call, so an ignored preferences failure still leaves the field
				// updated.
				for (int i = 0; i < Statics.USER_SOURCE_STR.length; i++) {
					if (Statics.USER_SOURCE_STR[i].equals(selected)) {
						customSourceNo.setText("" + i);
						try {
							MGC2Main.getPreferences().putInteger("custom_source", i);
							MGC2Main.getPreferences().flush();
						} catch (Exception ee) {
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
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		checkBox_deleteCache.setBounds(10, 326, 190, 23);
		panel.add(checkBox_deleteCache);

		// The dialog is visible before the settings are read, so the restored values appear in a
		// form the user can already see.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);

		// Each line is split on "=". Keys the reader does not handle, such as "screen" and
		// "checkBox_copyRes", are ignored. A missing file, or any parse error, is printed and
		// stops the reading, and whatever was restored before that point stays in place.
		try {
			File settings = new File("C:/libgdx/mgc2_settings.ini");
			BufferedReader bufr = new BufferedReader(
					new FileReader(settings));
			String line = null;
			line = bufr.readLine();
			while (line != null) {
				String[] params = line.split("=");
				if (params[0].equals("useLoginServer")) {
					Statics.USE_LOGIN_SERVER = Boolean
							.parseBoolean(params[1]);
					// Setting a box through the button group also fires the "是" listener. The
					// explicit enable block that follows sets the two combos to match the restored
					// mode.
					if (Statics.USE_LOGIN_SERVER) {
						chckbxUseLoginServerYes.setSelected(true);
					} else {
						chckbxUseLoginServerNo.setSelected(true);
					}
					if (!chckbxUseLoginServerYes.isSelected()) {
						regionCombo.setEnabled(false);
						logicServerCombo.setEnabled(true);
					} else {
						regionCombo.setEnabled(true);
						logicServerCombo.setEnabled(false);
					}
				} else if (params[0].equals("loigcServerId")) {
					// setSelectedIndex fires the combo's action listener, so this also updates
					// SERVER_HOST and the logic port.
					logicServerCombo.setSelectedIndex(Integer
							.parseInt(params[1]));
				} else if (params[0].equals("lan")) {
					lanSelectComboBox
							.setSelectedIndex(Integer.parseInt(params[1]));
				} else if (params[0].equals("region")) {
					regionCombo
							.setSelectedIndex(Integer.parseInt(params[1]));
				} else if (params[0].equals("ipad")) {
					comboBox_resolution
							.setSelectedIndex(Integer.parseInt(params[1]));
				} else if (params[0].equals("version")) {
					textField_versionNo
							.setText("" + Integer.parseInt(params[1]));
				} else if (params[0].equals("source") && params.length > 1) {
					customSourceNo.setText("" + Integer.parseInt(params[1]));
					// This local variable hides the static source field. Selecting the matching
					// name in the source combo runs that combo's listener, which writes the number
					// back into the field and the preferences.
					int source = Integer.parseInt(params[1]);
					String selected = Statics.USER_SOURCE_STR[source];
					comboBox_source.setSelectedItem(selected);
				} else if (params[0].equals("chckbxbuff")) {
					chckbxbuff.setSelected(Boolean.parseBoolean(params[1]));
				} else if (params[0].equals("chckbxbuff2")) {
					chckbxbuff2.setSelected(Boolean.parseBoolean(params[1]));
				} else if (params[0].equals("testMode")) {
					testModeCheckBox.setSelected(Boolean
							.parseBoolean(params[1]));
				} else if (params[0].equals("port")) {
					textField_port.setSelectedIndex(Integer
							.parseInt(params[1]));
				} else if (params[0].equals("ram")) {
					textField_ram.setSelectedIndex(Integer.parseInt(params[1]));
				}

				line = bufr.readLine();
			}
			bufr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the form controls, so it must run after main has built them. It then sets the window
	 * size and global flags and creates the game application with this class as its device
	 * handler.
	 */
	public static void startGame() {
		MGC2Desktop_CN desktopApp = new MGC2Desktop_CN();
		LwjglApplicationConfiguration configuration = new LwjglApplicationConfiguration();
		configuration.allowSoftwareMode = true;

		System.setProperty("org.lwjgl.opengl.Display.allowSoftwareOpenGL",
				"true");

		// The default of 800x450 scaled by 2 (1600x900) is replaced for each known index:
		// 0→1600x900, 1→1280x960, 2→1558x720.
		float scale = 2.0f;
		int width = (int) (800.0f * scale);
		int height = (int) (450.0f * scale);
		if (comboBox_resolution.getSelectedIndex() == 0) {
			width = 1600;
			height = 900;
		} else if (comboBox_resolution.getSelectedIndex() == 1) {
			width = 1280;
			height = 960;
		} else if (comboBox_resolution.getSelectedIndex() == 2) {
			width = 1558;
			height = 720;
		}

		// These flags are only ever set to true here, never reset to false.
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

		configuration.width = width;
		configuration.height = height;

		// The game receives this instance as its device handler, which is how the getters below
		// supply host, language, source and version.
		new LwjglApplication(new MGC2Main(desktopApp), configuration);

		// Preferences are cleared only after the application object has been created.
		if (checkBox_deleteCache.isSelected()) {
			MGC2Main.getPreferences().clear();
			MGC2Main.getPreferences().flush();
		}
	}

	@Override
	public void showLive2DCharacter(int heroId) {
		// Forwards to the game singleton, which must already be set.
		MGC2Game.instance.showLive2DCharacter(heroId);
	}

	@Override
	public void hideLive2DCharacter() {
		MGC2Game.instance.hideLive2DCharacter();
	}

	/**
	 * Loopback host until a logic server is selected, or until the confirm handler assigns one in
	 * direct mode.
	 */
	public static String SERVER_HOST = "127.0.0.1";
	/**
	 * Source used in direct mode, read by logic server index.
	 */
	public static final int SERVER_DEFAULT_SOURCE[] = new int[] { 0, 0, 0, 0,
			0, 0, 0, 0, 0, 1, 1, 16, 16 };

	/**
	 * Position N is the host for logic combo item N, and PORTS[N] is its default port.
	 */
	public static final String HOSTS[] = new String[] { "127.0.0.1",
			"203.0.113.1"/* 上海01 */,
			"203.0.113.2"/* 上海02 */,
			"203.0.113.3"/* 上海03 */,
			"203.0.113.4"/* 上海04 */,
			"203.0.113.5"/*上海05*/,
			"203.0.113.6"/*台湾01*/,
			"203.0.113.6"/*台湾02*/,
			"203.0.113.7"/*美服01*/,
			"203.0.113.7"/*美服02*/, };
	public static final int PORTS[] = new int[] { 6000, 6000, 6000, 6000, 6000,
			6000, 6000, 6003, 6000, 6003 };
	/**
	 * Default language value. It is the same value that index 0, "系统默认", maps to.
	 */
	public static int lan = 1;

	/**
	 * Default shown in the version field. The confirm handler replaces it with the parsed field
	 * value.
	 */
	public static int versionNo = 13101;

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

	@Override
	public String getUserCountry() {
		// The country code is fixed to "CN", whichever region or language is chosen.
		return "CN";
	}

	@Override
	public int getVersionCode() {
		return versionNo;
	}
}

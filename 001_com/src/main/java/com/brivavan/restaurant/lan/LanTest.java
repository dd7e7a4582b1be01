/*
 * Opens a Swing window with a text area and a button that rewrites blank-line-separated blocks of
 * lines into brace groups of quoted strings, one group per line.
 */
package com.brivavan.restaurant.lan;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class LanTest {

	public static void main(String[] args) {
		JFrame f = new JFrame();
		JPanel panel = new JPanel();
		f.getContentPane().add(panel, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout(0, 0));
		
		JTextArea textArea = new JTextArea();
		panel.add(textArea);
		
		JButton btnNewButton = new JButton("处理");
		btnNewButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String txt = textArea.getText();
				// Blank lines split groups and single newlines split items. The text is expected
				// to end with one newline, which becomes a trailing "," here.
				txt = "{\"" + txt.replace("\n\n","\"},{\"").replace("\n", "\",\"") + "\"";
				// Cutting the last three characters removes that trailing ,"" before the closing
				// brace. For example, "a\nb\n\nc\n" becomes {"a","b"},\n{"c"}.
				txt = txt.substring(0,txt.length()-3).replace("},{", "},\n{") + "}";
				textArea.setText(txt);
			}
		});
		f.getContentPane().add(btnNewButton, BorderLayout.SOUTH);
		f.setSize(800, 600);
		f.setLocationRelativeTo(null);
		f.setVisible(true);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

}

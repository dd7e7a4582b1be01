/*
 * Extends the Swing file chooser with an image preview beside the file list. Every constructor
 * calls init, which turns off the accept-all filter and adds an accessory panel: a label that
 * paints the chosen picture, with a button below it. init also registers a listener that loads a
 * selected .jpg or .png file into img and repaints the label. setFilter adds extension filters,
 * and each filter's description lists its extension.
 */
package com.brivavan.restaurant.desktop;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class MyFileChooser extends JFileChooser{
	
	private static final long serialVersionUID = 1L;
	public Image img;
	private JLabel label;
	
    public static MyFileChooser  getFile(String dir){
    	MyFileChooser fileChooser = new MyFileChooser(dir);
    	return fileChooser;
	}
	
	public MyFileChooser(String currentDirectoryPath) {
		super(currentDirectoryPath);
		init();
	}
	
	public MyFileChooser(String currentDirectoryPath,String[] fileTypeDescriptions,String[] extensions) {
		super(currentDirectoryPath);
		init();
		setFilter(fileTypeDescriptions,extensions);
	}
	
	/**
	 * Descriptions and extensions are paired by index, so fileTypeDescriptions needs at least as
	 * many entries as extensions. Each pair becomes a separate one-extension filter, e.g.
	 * ("Images","png") shows as "Images (.png)".
	 */
	public void setFilter(String[] fileTypeDescriptions,String[] extensions){
		for(int i=0;i<extensions.length;i++){
			addChoosableFileFilter(createFileFilter(fileTypeDescriptions[i],true,extensions[i]));	
		}
	}
	
	public MyFileChooser() {
		init();
	}

	public MyFileChooser(int fileSelectionMode) {
		init();
		setFileSelectionMode(fileSelectionMode);
	}
	
	private void init(){
		// With the accept-all choice off, only filters added through setFilter are offered.
		this.setAcceptAllFileFilterUsed(false);

		JPanel accessoryPanel = new JPanel();
		accessoryPanel.setLayout(new BorderLayout());
		this.setAccessory(accessoryPanel);
		
		label = new JLabel(){
			public void paint(java.awt.Graphics g) {
				super.paint(g);
				
				// The picture is drawn scaled to 400x400 at the label's corner, on top of what the
				// label paints, inside the 480x480 preferred size.
				if(img!=null)g.drawImage(img, 0, 0, 400, 400, null);
			};
		};
		label.setPreferredSize(new Dimension(480,480));
		accessoryPanel.add(label,BorderLayout.CENTER);
		JPanel p = new JPanel();
		JButton btn = new JButton("裁剪");
		p.add(btn);
		accessoryPanel.add(p,BorderLayout.SOUTH);
		
		this.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if ( evt.getPropertyName() == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY )
		        {
		            File file = (File) evt.getNewValue();

		            // Only names ending in lowercase .jpg or .png are loaded, and any other
		            // selection leaves the previous preview in img.
		            if ( file != null && (file.toString().endsWith(".jpg")||file.toString().endsWith(".png")))
		            {
		            	// ImageIcon waits for the image to load, so the repaint shows the complete
		            	// picture.
		            	img = new ImageIcon(file.toString()).getImage();
		            	label.repaint();
		            }
		            
		        }
			}
		});
		
	}
	
	private FileFilter createFileFilter( String description, boolean useExtensionsInDescription, String ...extensions ){
		String fullDescription = useExtensionsInDescription
		    ? createFileNameFilterDescriptionFromExtensions( description, extensions )
		    : description;
		return new FileNameExtensionFilter( fullDescription, extensions );
	}

	private String createFileNameFilterDescriptionFromExtensions( String description, String[] extensions ){
		// The first extension is read unchecked, so extensions must not be empty. A null
		// description gives only the bracketed list, e.g. "(.jpg, .png)", while ("Pictures",
		// ["jpg","png"]) gives "Pictures (.jpg, .png)".
		String fullDescription = (description == null) ? "(" : (description + " (");
		// build the description from the extension list
		fullDescription += ("." + extensions[0]);
		for ( int i = 1; i < extensions.length; i++ ) {
		    fullDescription += (", ." + extensions[i]);
		}
		fullDescription += ")";
		return fullDescription;
	}
}

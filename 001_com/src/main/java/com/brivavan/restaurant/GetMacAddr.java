/*
 * Reads the hardware address of the network interface bound to the local host's address and
 * returns it as uppercase hex with two digits per byte. The one-argument form puts a separator
 * between bytes, and main prints that form with "-". Both forms print the stack trace and return
 * an empty string if any step throws.
 */
package com.brivavan.restaurant;

import java.net.InetAddress;
import java.net.NetworkInterface;

public class GetMacAddr {
	public static void main(String[] args) throws Exception{
		System.out.println("Your Mac Address is: "+getMACAddress("-"));
	}
	
	public static String getMACAddress() {
		String mac = "";
		try {
			InetAddress ia = InetAddress.getLocalHost();
			//获取网卡，获取地址
			byte[] mac1 = NetworkInterface.getByInetAddress(ia).getHardwareAddress();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mac1.length; i++) {
				// The mask turns a signed byte into 0..255, e.g. byte -1 becomes 255, which is
				// "FF"; values below 16 get a leading zero, so 10 becomes "0A".
				int temp = mac1[i] & 0xff;
				if (temp < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(temp).toUpperCase());
			}
			mac = sb.length() > 0 ? sb.toString() : mac;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}
	
	public static String getMACAddress(String linkSymbol) {
		try {
			InetAddress ia = InetAddress.getLocalHost();
			byte[] mac = NetworkInterface.getByInetAddress(ia).getHardwareAddress();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mac.length; i++) {
				int temp = mac[i] & 0xff;
				if (temp < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(temp).toUpperCase()).append(linkSymbol);
			}
			if(sb.length() > 0){
				// Strips the separator added after the last byte, e.g. "AA-BB-" becomes "AA-BB".
				sb.setLength(sb.length()-linkSymbol.length());//删除最后的分割符
				return sb.toString();
			}else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}

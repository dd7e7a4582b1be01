/*
 * Reply typed GM_GET_ANALYSE_DATA that holds a flat list of UserAnalyseData and a list of
 * UserRetentionData lists, with its own binary layout. write sends the three header ints, then
 * each list as an int count followed by its elements, and each inner retention list gets its own
 * count. read consumes the same layout in the same order, so the two must change together. getData
 * runs write into an in-memory buffer and returns the bytes.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.bean.UserAnalyseData;
import com.brivavan.moegirlcafe.bean.UserRetentionData;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GMGetAnalyseDataResponse extends Response {
	
	public ArrayList<UserAnalyseData> datas = new ArrayList<UserAnalyseData>();
	public ArrayList<ArrayList<UserRetentionData>> retentions = new ArrayList<ArrayList<UserRetentionData>>();
	
	public GMGetAnalyseDataResponse() {
	}

	public GMGetAnalyseDataResponse(int msgId, int code, ArrayList<UserAnalyseData> datas, ArrayList<ArrayList<UserRetentionData>> retentions) {
		this.msgType = ProtocalNo.GM_GET_ANALYSE_DATA;
		this.msgId = msgId;
		this.code = code;
		if (datas != null) {
			this.datas = datas;
		}
		if (retentions != null) {
			this.retentions = retentions;
		}
	}
	
	@Override
	public void read(DataInputStream dataReader) {
		try {
			msgType = dataReader.readInt();
			msgId = dataReader.readInt();
			code = dataReader.readInt();
			
			// Entries are appended to the existing lists, so reading into an object that already
			// holds data keeps the old entries as well.
			int dataSize = dataReader.readInt();
			for (int i = 0; i < dataSize; i++) {
				UserAnalyseData data = new UserAnalyseData();
				data.read(dataReader);
				datas.add(data);
			}
			
			// For retentions [[a], []] the stream holds 2, then 1 followed by a, then 0.
			int retentionsSize = dataReader.readInt();
			for (int i = 0; i < retentionsSize; i++) {
				ArrayList<UserRetentionData> dds = new ArrayList<UserRetentionData>();
				int ddsSize = dataReader.readInt();
				for (int j = 0; j < ddsSize; j++) {
					UserRetentionData dd = new UserRetentionData();
					dd.read(dataReader);
					dds.add(dd);
				}
				retentions.add(dds);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public byte[] getData() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			write(out);
			bytes.flush();
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public boolean write(DataOutputStream dest) {
		try {
			dest.writeInt(msgType);
			dest.writeInt(msgId);
			dest.writeInt(code);
			
			dest.writeInt(datas.size());
			for (int i = 0; i < datas.size(); i++) {
				datas.get(i).write(dest);
			}
			
			dest.writeInt(retentions.size());
			for (int i = 0; i < retentions.size(); i++) {
				ArrayList<UserRetentionData> dds = retentions.get(i);
				dest.writeInt(dds.size());
				for (int j = 0; j < dds.size(); j++) {
					dds.get(j).write(dest);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true even when a write failed, because errors are printed inside the try block.
		return true;
	}
	
}

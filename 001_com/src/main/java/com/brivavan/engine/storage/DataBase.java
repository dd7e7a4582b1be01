/*
 * Buffers typed values in memory and writes them as one file in libGDX external storage, then
 * reads that file back as raw bytes or as a DataInputStream. Every put and write call appends to
 * the same in-memory DataOutputStream, so values must be read back in the order and types they
 * were written. storeRec copies the whole buffer to databasePath + databaseName, replacing any
 * earlier file. With anti-crack on, storeRec appends a digest of the buffer, isLegal recomputes it
 * from the stored file, and the cracked getters drop the trailing 16 bytes. I/O errors are printed
 * or ignored, never thrown.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.CatMD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DataBase {
    private String databasePath;
    private String databaseName;
    /**
     * The buffer and its writer are shared by every put and write call and by storeRec; they are
     * protected so a subclass constructor can create them.
     */
    protected ByteArrayOutputStream bou;
    protected DataOutputStream dou;
    /**
     * When true, storeRec appends a digest, and isLegal and the cracked getters expect it in the
     * last 16 bytes of the file; it is false by default.
     */
    private boolean anti;
    
    /**
     * Leaves bou and dou null, so a put or write on such an instance throws NullPointerException,
     * which the IOException handlers do not catch.
     */
    public DataBase(){
    }
    /**
     * Creates the external directory at once and starts an empty buffer; path and name are joined
     * with no separator, so "save/" and "game.dat" give "save/game.dat".
     */
    public DataBase(String databasePath, String databaseName){
        this.databasePath = databasePath;
        this.databaseName = databaseName;
        if (!Gdx.files.external(this.databasePath).exists()) {
            Gdx.files.external(this.databasePath).mkdirs();
        }
        bou = new ByteArrayOutputStream();
        dou = new DataOutputStream(bou);
    }
    
    public void mk() {
    }
    
    public void setAntiCrack(boolean b){
        anti = b; 
    }
    public void putInt(int i){
        try {
            dou.writeInt(i);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void putLong(long l){
        try {
            dou.writeLong(l);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void putFloat(float f){
        try {
            dou.writeFloat(f);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only the low 16 bits are written, so 70000 is stored as 4464.
     */
    public void putShort(int n){
        try {
            dou.writeShort(n);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void putShort(short s){
        try {
            dou.writeShort(s);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void putChar(char c){
        try {
            dou.writeChar(c);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void putByte(byte b){
        try {
            dou.writeByte(b);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void putByte(short b){
        try {
            dou.writeByte(b);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only the low 8 bits are written, so 300 is stored as 44.
     */
    public void putByte(int b){
        try {
            dou.writeByte(b);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void putBool(boolean b){
        try {
            dou.writeBoolean(b);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a 2-byte length and then modified UTF-8; a string longer than 65535 encoded bytes
     * raises an exception before any byte is written, which is printed, and the string is skipped.
     */
    public void putUTF(String str){
        try {
            dou.writeUTF(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the bytes with no length prefix, so the reader must know the count; any exception,
     * including one from a null array, is only printed.
     */
    public void putByteArray(byte[] data) {
        try {
            dou.write(data);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void storeRec(){
        try {
            if (!Gdx.files.external(databasePath).exists()) {
                Gdx.files.external(databasePath).mkdirs();
            }
            // The flush makes every buffered value visible in bou before the digest is taken from
            // it.
            dou.flush();
            bou.flush();
            if(anti){
                // The digest is taken from bou.toString(), which decodes the bytes with the
                // platform default charset; isLegal rebuilds the string the same way from the
                // stored payload, so both sides must decode alike.
                byte[] buff = CatMD5.getMD5(bou.toString());
                dou.write(buff);
            }
            dou.flush();
            bou.flush();
            byte[] data = bou.toByteArray();
            // write(false) opens the file for overwrite, not append.
            DataOutputStream dos = new DataOutputStream(Gdx.files.external(this.databasePath + this.databaseName).write(false));
            dos.write(data);
            dos.flush();
            dos.close();
            // The buffer is not reset, so its contents stay in memory after the store.
            bou.close();
            dou.close();
            // The logged path is built with absolute() from the same string, so it is only for
            // display and need not be where the external file was written.
            Gdx.app.debug("cat-engine", "Database store to " + Gdx.files.absolute(databasePath+databaseName).path() + " successful!");
        } catch (Exception e) {
            e.printStackTrace();
            Gdx.app.debug("cat-engine", "Database store to " + Gdx.files.absolute(databasePath+databaseName).path() + " failed!");
        }
    }

    public void delete(){
        if(Gdx.files.external(this.databasePath + this.databaseName).exists()){
            Gdx.files.external(this.databasePath + this.databaseName).delete();
        }
    }

    /**
     * Sizes the array from available() and reads the whole file; a missing or unreadable file
     * yields null because the exception is dropped. As a side effect it creates the directory.
     */
    public byte[] getRec() {
        if (!Gdx.files.external(databasePath).exists()) {
            Gdx.files.external(databasePath).mkdirs();
        }
        byte[] data = null;
        try {
            DataInputStream dis = new DataInputStream(Gdx.files.external(this.databasePath + this.databaseName).read());
            data = new byte[dis.available()];
            dis.readFully(data);
            dis.close();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * When anti is on and the digest matches, returns the file without its last 16 bytes, so a
     * 40-byte file gives 24. Otherwise it returns all 40, including any digest. The file is read
     * twice, once in isLegal and once here.
     */
    public byte[] getCrackedRec(){
        if(anti && isLegal()){
            byte[] data = getRec();
            if (data == null) {
                return null;
            }
            byte[] finaldata = new byte[data.length-16];
            System.arraycopy(data, 0, finaldata, 0, finaldata.length);
            return finaldata;
        }else{
            return getRec();
        }
    }
    
    /**
     * Splits the file into payload and its last 16 bytes, hashes the payload as a string and
     * compares byte by byte. A file under 16 bytes makes the array size negative, which is caught
     * and returns false. With anti off it returns true without reading anything.
     */
    public boolean isLegal(){
        if(anti){
            byte[] data = getRec();
            if (data == null) {
                return false;
            }
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(new ByteArrayInputStream(data));
                int length1 = dis.available()-16;

                byte[] data1 = new byte[length1];
                byte[] data2 = new byte[16];

                dis.read(data1, 0, length1);
                dis.read(data2, 0, 16);

                byte[] result = CatMD5.getMD5(new String(data1, 0, length1));
                for(int i=0;i<result.length;i++){
                    if(result[i] != data2[i]){
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
    
    /**
     * Same check on bytes the caller supplies, done whatever the anti setting; null returns false.
     */
    public static boolean isLegal(byte[] data){
        if(data==null) return false;
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(new ByteArrayInputStream(data));
                int length1 = dis.available()-16;

                byte[] data1 = new byte[length1];
                byte[] data2 = new byte[16];

                dis.read(data1, 0, length1);
                dis.read(data2, 0, 16);

                byte[] result = CatMD5.getMD5(new String(data1, 0, length1));
                for(int i=0;i<result.length;i++){
                    if(result[i] != data2[i]){
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        return true;
    }

    /**
     * Picks the bytes as getCrackedRec does and wraps them in a stream; null when the file cannot
     * be read.
     */
    public DataInputStream getCrackedInputStream(){
        if(anti && isLegal()){
            byte[] data = getRec();
            if (data == null) {
                return null;
            }
            byte[] finaldata = new byte[data.length-16];
            System.arraycopy(data, 0, finaldata, 0, finaldata.length);
            return new DataInputStream(new ByteArrayInputStream(finaldata));
        }else{
            byte[] data = getRec();
            if (data == null) {
                return null;
            }
            return new DataInputStream(new ByteArrayInputStream(data));
        }
    }

    /**
     * Streams the whole file, including any trailing digest.
     */
    public DataInputStream getDataInputStream() {
        byte[] data = getRec();
        if (data == null) {
            return null;
        }
        return new DataInputStream(new ByteArrayInputStream(data));
    }


    public boolean exists(){
        return Gdx.files.external(this.databasePath + this.databaseName).exists();
    }
	/**
	 * The write methods append to the same buffer as the matching put methods, so both naming
	 * styles can be mixed in one record.
	 */
	public void writeBoolean(boolean r) {
		try {
			dou.writeBoolean(r);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void writeByte(byte r) {
		try {
			dou.writeByte(r);
		} catch (IOException e) {
			e.printStackTrace();
		}			
	}
	public void writeByte(int r) {
		try {
			dou.writeByte(r);
		} catch (IOException e) {
			e.printStackTrace();
		}			
	}
	public void writeByte(short r) {
		try {
			dou.writeByte(r);
		} catch (IOException e) {
			e.printStackTrace();
		}			
	}
	public void writeChar(char r) {
		try {
			dou.writeChar(r);
		} catch (IOException e) {
			e.printStackTrace();
		}			
	}
	public void writeFloat(float r) {
		try {
			dou.writeFloat(r);
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
	}
	public void writeInt(int r) {
		try {
			dou.writeInt(r);
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
	}
	public void writeLong(long r) {
		try {
			dou.writeLong(r);
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
	}
	public void writeShort(int r) {
		try {
			dou.writeShort(r);
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
	}
	public void writeShort(short r) {
		try {
			dou.writeShort(r);
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
	}
	public void writeUTF(String r) {
		try {
			dou.writeUTF(r);
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
	}

}

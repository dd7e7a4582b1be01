/*
 * Stores the record in libGDX local storage instead of external storage, and keeps its own path
 * and name fields, which its overrides use. Values go into the inherited buffer through the put
 * methods. storeRec writes only that buffer and never appends a digest, whatever the anti-crack
 * setting. Inherited isLegal and getCrackedRec call this class's getRec through overriding, so
 * they also read the local file.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DataBasePhone extends DataBase{
	private String databasePath;
    private String databaseName;
    /**
     * No buffer is created, so a later put throws NullPointerException.
     */
    public DataBasePhone(){
    }
    /**
     * The implicit super() is DataBase's no-arg constructor, so no directory is made here;
     * storeRec or getRec creates it later.
     */
    public DataBasePhone(String databasePath, String databaseName){
        this.databasePath = databasePath;
        this.databaseName = databaseName;
        bou = new ByteArrayOutputStream();
        dou = new DataOutputStream(bou);
    }
    
    /**
     * These overrides write to the inherited dou exactly as the base methods do.
     */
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

    public void putUTF(String str){
        try {
            dou.writeUTF(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Overwrites the local file with the buffer alone; no digest is added even when anti-crack is
     * set.
     */
    public void storeRec(){
        try {
            if (!Gdx.files.local(databasePath).exists()) {
                Gdx.files.local(databasePath).mkdirs();
            }
            dou.flush();
            bou.flush();
            byte[] data = bou.toByteArray();
            DataOutputStream dos = new DataOutputStream(Gdx.files.local(this.databasePath + this.databaseName).write(false));
            dos.write(data);
            dos.flush();
            dos.close();
            bou.close();
            dou.close();
            // This log uses the local handle, so it shows the path that was actually written.
            Gdx.app.debug("cat-engine", "Database store to " + Gdx.files.local(databasePath+databaseName).path() + " successful!");
        } catch (Exception e) {
            e.printStackTrace();
            Gdx.app.debug("cat-engine", "Database store to " + Gdx.files.local(databasePath+databaseName).path()  + " failed!");
        }
    }

    public void delete(){
        if(Gdx.files.local(this.databasePath + this.databaseName).exists()){
            Gdx.files.local(this.databasePath + this.databaseName).delete();
        }
    }

    /**
     * Unlike the base version, this prints the stack trace on failure; it still returns null for a
     * missing file and creates the directory first.
     */
    public byte[] getRec() {
        if (!Gdx.files.local(databasePath).exists()) {
            Gdx.files.local(databasePath).mkdirs();
        }
        byte[] data = null;
        try {
            DataInputStream dis = new DataInputStream(Gdx.files.local(this.databasePath + this.databaseName).read());
            data = new byte[dis.available()];
            dis.readFully(data);
            dis.close();
            return data;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return data;
    }
    
    /**
     * Streams the whole local file, or returns null when it cannot be read.
     */
    public DataInputStream getDataInputStream() {
        byte[] data = getRec();
        if(data==null) return null;
        return new DataInputStream(new ByteArrayInputStream(data));
    }


    public boolean exists(){
        return Gdx.files.local(this.databasePath + this.databaseName).exists();
    }

    public void mk() {

    }
}

/*
 * Keeps a five-entry table of names and scores, highest first, plus one saved int setting. Each is
 * stored as a single record in its own RMS record store. Every save deletes the whole store and
 * recreates it with one record, so loads read record 1. A load that finds the store missing, empty
 * or unreadable falls back to defaults and writes them back. The default name used for empty slots
 * and blank entries depends on the language given to the constructor.
 */
package renrinia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class HighScores {
    private static final String SCORES_STORE = "BOBOBOXHS";
    private static final String SETTINGS_STORE = "BOBOBOXVL";
    private static final String DEFAULT_NAME_ZH = "無名";
    private static final String DEFAULT_NAME = "NO NAME";
    
    /**
     * Each slot keeps its own StringBuffer for its whole life, and loads and inserts edit these
     * buffers in place.
     */
    StringBuffer[] names; 
    int[] scores;
    /**
     * Sets both the table length and the number of name and score pairs read and written.
     */
    int capacity = 5;
    int index = 0;
    String defaultName = null;
    /**
     * Holds the last loaded setting and starts at 100. loadValue also falls back to 100 on any
     * failure.
     */
    private int storedValue;

    public HighScores(int language) {
        names  = new StringBuffer[capacity];
        scores = new int[capacity];

        switch (language) {
        case 1:
            defaultName = DEFAULT_NAME_ZH;
            break;
        default:
            defaultName = DEFAULT_NAME;
            break;
        }

        for(int i=0; i<capacity; i++) {
            names[i] = new StringBuffer();
            names[i].append(defaultName);
            scores[i]=0;
        }
        storedValue = 100;
    }

    public int loadValue() {
        RecordStore rs;
        byte[] data;
        try {
            rs = RecordStore.openRecordStore(SETTINGS_STORE,false);
            // An empty store is closed and refilled with the current value.
            if(rs.getNumRecords()==0) {
                rs.closeRecordStore();
                saveValue(storedValue);
                return storedValue;
            }
            data = rs.getRecord(1);
            rs.closeRecordStore();
            rs=null;
        } catch (RecordStoreException rse) {
            // A missing store or a failed open or read resets the value to 100 and saves it, so
            // the next load finds a record.
            storedValue = 100;
            saveValue(storedValue);
            return storedValue;
        }
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        DataInputStream din = new DataInputStream(in);

        try{
            // The record holds one int, written by writeInt in saveValue.
            storedValue=din.readInt();

        }catch(IOException ioe) {
            storedValue = 100;
            saveValue(storedValue);
            return storedValue;
        }
        data=null;
        in=null;
        din=null;
        return storedValue;
    }

    /**
     * Encodes the int first, and gives up before touching the store if encoding fails. The old
     * store is then deleted and recreated so it holds exactly one record.
     */
    public void saveValue(int value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(out);
        try {
            dout.writeInt(value);
        }
        catch(IOException ioe) {
            return;
        }
        byte[] data = out.toByteArray();
        try {
            // A failure here is ignored because the store does not exist before the first save.
            RecordStore.deleteRecordStore(SETTINGS_STORE);
        }
        catch(RecordStoreException rse) {
        }
        try {
            RecordStore rs = RecordStore.openRecordStore(SETTINGS_STORE,true);
            rs.addRecord(data,0,data.length);
            rs.closeRecordStore();
            rs=null;
        }
        catch (RecordStoreException rse) {
            return;
        }
        data=null;
        out=null;
        dout=null;
    }

    /**
     * Reads five pairs in table order, each a writeUTF name followed by an int score, matching
     * saveScores.
     */
    public void loadScores() {
        RecordStore rs;
        byte[] data;
        try {
            rs = RecordStore.openRecordStore(SCORES_STORE,false);
            // For an empty store, the in-memory table (defaults after construction) is written out
            // as the first record.
            if(rs.getNumRecords()==0) {
                rs.closeRecordStore();
                saveScores();
                return;
            }
            data = rs.getRecord(1);
            rs.closeRecordStore();
            rs=null;
        } catch (RecordStoreException rse) {
            for (index = capacity - 1; index >= 0; index--) {
                names[index].delete(0, names[index].length());
                names[index].append(defaultName);
                scores[index] = 0;
            }
            saveScores();
            return;
        }
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        DataInputStream din = new DataInputStream(in);
        
        try{
            for(int i=0; i<capacity; i++) {
                names[i].delete(0, names[i].length());
                names[i].append(din.readUTF());
                scores[i]=din.readInt();
            }  
        }catch(IOException ioe){
            // A read can fail after some slots were already overwritten. Resetting every slot
            // avoids a mixed table before the defaults are saved.
            for (index = capacity - 1; index >= 0; index--) {
                names[index].delete(0, names[index].length());
                names[index].append(defaultName);
                scores[index] = 0;
            }
            saveScores();
            return;
        }
        data=null;
        in=null;
        din=null;
    }

    /**
     * Writes every slot, including default ones, so a load always finds exactly capacity pairs.
     */
    public void saveScores() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(out);
        try {
            for(int i=0; i<capacity; i++){
                dout.writeUTF(names[i].toString());
                dout.writeInt(scores[i]);
            }
        }
        catch(IOException ioe) {
            return;
        }

        byte[] data = out.toByteArray();
        try {
            RecordStore.deleteRecordStore(SCORES_STORE);
        }
        catch(RecordStoreException rse) {
        }
        try {
            RecordStore rs = RecordStore.openRecordStore(SCORES_STORE,true);
            rs.addRecord(data,0,data.length);
            rs.closeRecordStore();
            rs=null;
        }
        catch (RecordStoreException rse) {
            return;
        }
        data=null;
        out=null;
        dout=null;
    }

    /**
     * Inserts before the first entry with a strictly lower score and shifts the lower entries
     * down, dropping the last one. Ties go below existing scores. For example, 50,40,30,0,0 plus
     * 40 becomes 50,40,40,30,0. A score that beats no entry is not added, but the table is still
     * saved.
     */
    public void addScore(String name, int score){
        for (int i = 0; i < capacity; i++) {
            if(score > scores[i]){
                for(int iShift=capacity-1; iShift>i; iShift--){
                    scores[iShift] = scores[iShift-1];
                    names[iShift].setLength(0);
                    // Copying the text rather than the buffer reference keeps each slot owning a
                    // separate StringBuffer.
                    names[iShift].append(names[iShift-1].toString());
                }
                names[i].setLength(0);
                // A blank name is stored as the default name.
                if (name.length() == 0) {
                    names[i].append(defaultName);
                } else {
                    names[i].append(name);
                }
                scores[i]=score;
                break;
            }
        }
        saveScores();
    }
}

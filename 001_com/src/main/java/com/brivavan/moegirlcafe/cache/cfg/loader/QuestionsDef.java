/*
 * Reads quiz questions from a binary table into QuestionsBean objects kept in the static datas
 * list. load() selects a file or classpath source by operating system and passes the stream to
 * load(DataInputStream). That method reads a header, a record count and, for each question, its
 * id, four text pairs and a staff id. On failure the previous datas list is returned.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class QuestionsDef {
   public static final int BYTE = 0;
   public static final int SHORT = 1;
   public static final int INT = 2;
   public static final int STRING = 3;
   public static int[] types;
   public static ArrayList<QuestionsBean> datas = new ArrayList<QuestionsBean>();

   public static ArrayList<QuestionsBean> load() {
      try {
         // On Windows the file is read from Statics.resPath; on other systems /def/Questions.bin
         // comes from the classpath.
         return load(System.getProperties().getProperty("os.name").toLowerCase().startsWith("win") ? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/Questions.bin"))) : new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Questions.bin")));
      } catch (Exception e) {
         e.printStackTrace();
         return datas;
      }
   }

   public static ArrayList<QuestionsBean> load(DataInputStream stream) {
      try {
         ArrayList<QuestionsBean> list = new ArrayList();
         types = new int[stream.readInt()];

         for(int i = 0; i < types.length; ++i) {
            types[i] = stream.readByte();
         }

         int count = stream.readInt();

         for(int j = 0; j < count; ++j) {
            QuestionsBean bean = new QuestionsBean();
            bean.Id = stream.readInt();
            // Each text field takes two strings in a row, in this order: question, right answer,
            // first wrong answer, second wrong answer.
            bean.Question[0] = stream.readUTF();
            bean.Question[1] = stream.readUTF();
            bean.RightAnswer[0] = stream.readUTF();
            bean.RightAnswer[1] = stream.readUTF();
            bean.WrongAnswer1[0] = stream.readUTF();
            bean.WrongAnswer1[1] = stream.readUTF();
            bean.WrongAnswer2[0] = stream.readUTF();
            bean.WrongAnswer2[1] = stream.readUTF();
            bean.StaffId = stream.readInt();
            list.add(bean);
         }

         // The cached list is replaced only when all records were read.
         datas = list;
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            stream.close();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return datas;
   }

   /**
    * Each array has a fixed length of 2, matching the two strings read per field.
    */
   public static class QuestionsBean {
      public int Id;
      public String[] Question = new String[2];
      public String[] RightAnswer = new String[2];
      public String[] WrongAnswer1 = new String[2];
      public String[] WrongAnswer2 = new String[2];
      public int StaffId;
   }
}

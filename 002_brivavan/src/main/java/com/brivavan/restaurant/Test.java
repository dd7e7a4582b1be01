/*
 * Holds parallel tables of country names, two-letter codes and one int per entry, looked up
 * together by index. A main prints the text between curly quotes and the entries for one code. Two
 * instance methods time a billion-step loop in milliseconds, one empty and one writing to an
 * array.
 */
package com.brivavan.restaurant;

public class Test {
    public static final int USER_GOOGLEPLAY_TW = 0;
    public static final int USER_GOOGLEPLAY_US = 1;
    public static final int USER_GOOGLEPLAY_JA = 2;
    /**
     * USER, COUNTRY and CODE are read with the same index i in main, so an entry's position must
     * match across all three.
     */
    public static final int[] USER = new int[]{0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1, 0, 1, 1, 1, 1, 1, 0, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 1, 0, 1, 1};
    public static final String[] COUNTRY = new String[]{"香港", "英国", "中国", "中国", "阿尔巴尼亚", "阿尔及利亚", "阿根廷", "阿拉伯联合酋长国", "阿鲁巴", "阿曼", "阿塞拜疆", "埃及", "爱尔兰", "爱沙尼亚", "安哥拉", "安提瓜及巴布达", "奥地利", "澳洲", "巴布亚新几内亚", "巴哈马", "巴基斯坦", "巴拉圭", "巴林", "巴拿马", "巴西", "白俄罗斯", "保加利亚", "贝里斯", "贝宁", "比利时", "冰岛", "波兰", "波斯尼亚和黑塞哥维那", "玻利维亚", "博茨瓦纳", "布吉纳法索", "丹麦", "德国", "多哥共和国", "多米尼加共和国", "俄罗斯", "厄瓜多", "法国", "菲律宾", "斐济", "芬兰", "佛得角", "哥伦比亚", "哥斯达黎加", "古巴", "哈萨克", "海地", "荷兰", "荷属安地列斯", "洪都拉斯", "吉尔吉斯", "几内亚比绍", "加拿大", "加蓬", "迦纳", "柬埔寨", "捷克共和国", "喀麦隆", "卡塔尔", "科特迪瓦", "科威特", "克罗埃西亚", "肯尼亚", "拉脱维亚", "黎巴嫩", "立陶宛", "老挝寮国", "列支敦士登", "卢森堡", "卢旺达", "罗马尼亚", "马耳他", "马来西亚", "马里", "马其顿", "毛里裘斯", "美国", "孟加拉国", "秘鲁", "缅甸", "摩尔多瓦", "摩洛哥", "莫桑比克", "墨西哥", "纳米比亚", "南非", "南韩", "尼加拉瓜", "尼泊尔", "尼日尔", "尼日利亚", "纽西兰", "挪威", "葡萄牙", "千里达和多巴哥", "日本", "瑞典", "瑞士", "萨尔瓦多", "塞尔维亚", "塞内加尔", "塞浦路斯", "沙特阿拉伯", "斯里兰卡", "斯洛伐克", "斯洛文尼亚", "苏丹", "塔吉克", "台湾", "泰国", "坦桑尼亚", "突尼西亚", "土耳其", "土库曼", "危地马拉", "委内瑞拉", "乌干达", "乌克兰", "乌拉圭", "乌兹别克", "希腊", "西班牙", "津巴布韦", "新加坡", "匈牙利", "牙买加", "亚美尼亚", "也门", "伊朗", "以色列", "意大利", "印度", "印度尼西亚", "英国", "约旦", "越南", "赞比亚", "智利"};
    public static final String[] CODE = new String[]{"HK", "GB", "ZH", "CN", "AL", "DZ", "AR", "AE", "AW", "OM", "AZ", "EG", "IE", "EE", "AO", "AB", "AT", "AU", "PG", "BS", "PK", "PY", "BH", "PA", "BR", "BY", "BG", "BZ", "BJ", "BE", "IS", "PL", "BA", "BO", "BW", "BF", "DK", "DE", "TG", "DO", "RU", "EC", "FR", "PH", "FJ", "FI", "CV", "CO", "CR", "CU", "KZ", "HT", "NL", "AN", "HN", "KG", "GW", "CA", "GA", "GH", "KH", "CZ", "CM", "QA", "CI", "KW", "HR", "KE", "LV", "LB", "LT", "LA", "LI", "LU", "RW", "RO", "MT", "MY", "ML", "MK", "MU", "US", "BD", "PE", "MM", "MD", "MA", "MZ", "MX", "NA", "ZA", "KR", "NI", "NP", "NE", "NG", "NZ", "NO", "PT", "TT", "JP", "SE", "CH", "SV", "RS", "SN", "CY", "SA", "LK", "SK", "SI", "SD", "TJ", "TW", "TH", "TZ", "TN", "TR", "TM", "GT", "VE", "UG", "UA", "UY", "UZ", "GR", "ES", "ZW", "SG", "HU", "JM", "AM", "YE", "IR", "IL", "IT", "IN", "ID", "UK", "JO", "VN", "ZM", "CL"};
    public static final int MONITOR_ACTIVITY_CHANGED = 1;
    /**
     * The MONITOR values are single distinct bits: 0x1, 0x10 and 0x100.
     */
    public static final int MONITOR_ACHIEVEMENT_CHANGED = 16;
    public static final int MONITOR_MISSION_CHANGED = 256;
    public int cache = 0;
    public int[] cacheArray = new int[2];

    public static void main(String[] args) throws Exception {
        String text = "红包“威”";
        // indexOf of the opening quote is 2, so the substring starts at 3, and the closing quote
        // is at 4. substring(3, 4) prints the one character between the quotes.
        System.out.println(text.substring(text.indexOf("“") + 1, text.indexOf("”")));

        // The loop has no break, so every index whose code equals TW prints its country name and
        // USER value.
        for(int i = 0; i < CODE.length; ++i) {
            if (CODE[i].equals("TW")) {
                System.out.println(COUNTRY[i]);
                System.out.println(USER[i]);
            }
        }

        System.out.println();
    }

    public void test() {
        long start = System.currentTimeMillis();

        // int i is widened to long for the comparison. 1000000000 is below Integer.MAX_VALUE, so i
        // reaches the bound without overflowing.
        for(int i = 0; i < 1000000000L; ++i) {
        }

        // Prints the elapsed wall-clock milliseconds measured with System.currentTimeMillis.
        System.out.println(System.currentTimeMillis() - start);
    }

    public void test2() {
        long start = System.currentTimeMillis();

        for(int i = 0; i < 1000000000L; ++i) {
            // Runs the same count as test, but each pass writes both array slots, so the two
            // timings can be compared.
            this.cacheArray[0] = i;
            this.cacheArray[1] = i;
        }

        System.out.println(System.currentTimeMillis() - start);
    }
}

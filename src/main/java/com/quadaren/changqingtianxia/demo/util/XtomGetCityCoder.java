/*
 * Maps a city or region name written in Chinese to a short code string, returning an empty string
 * when the name is not in the table. The single method does this with one long run of conditional
 * assignments: each line compares the input to one literal name and either overwrites the result
 * or keeps it. There is no early exit, so every comparison runs on every call, and a later
 * matching line would replace an earlier one. No fields exist, so calls share no state and can be
 * made in any order on any instance.
 */
package com.quadaren.changqingtianxia.demo.util;

/**
 * Holds no state, so a fresh instance or a shared one gives the same answer for the same name.
 */
public class XtomGetCityCoder {
	
	/**
	 * Matching is exact and case-sensitive through String.equals, with no trimming or suffix
	 * handling, so "北京" maps to "010" while "北京市" or " 北京" falls through to "". A null argument
	 * also yields "", because each comparison calls equals on the literal rather than on cityName.
	 */
	public String getCityCoder(String cityName) {
		// The empty string is the not-found result that survives when no later line matches. The
		// first assignment could be folded into the declaration; it changes nothing.
		String cityCoder = "";
		cityCoder = "北京".equals(cityName)?"010":cityCoder;
		cityCoder = "上海".equals(cityName)?"021":cityCoder;
		cityCoder = "天津".equals(cityName)?"022":cityCoder;
		cityCoder = "重庆".equals(cityName)?"023":cityCoder;
		// Codes are kept as strings so their leading zero survives; parsing "0551" to an int would
		// give 551 and change the length. From here the entries mostly use codes in the 0550 to
		// 0566 range.
		cityCoder = "合肥".equals(cityName)?"0551":cityCoder;
		cityCoder = "芜湖".equals(cityName)?"0553":cityCoder;
		cityCoder = "安庆".equals(cityName)?"0556":cityCoder;
		cityCoder = "蚌埠".equals(cityName)?"0552":cityCoder;
		cityCoder = "亳州".equals(cityName)?"0558":cityCoder;
		cityCoder = "巢湖".equals(cityName)?"0565":cityCoder;
		cityCoder = "池州".equals(cityName)?"0566":cityCoder;
		cityCoder = "滁州".equals(cityName)?"0550":cityCoder;
		// Not every code in this table starts with 0: this entry yields "1558". Code that strips
		// or checks a leading zero must allow for that.
		cityCoder = "阜阳".equals(cityName)?"1558":cityCoder;
		cityCoder = "黄山".equals(cityName)?"0559":cityCoder;
		cityCoder = "淮北".equals(cityName)?"0561":cityCoder;
		cityCoder = "淮南".equals(cityName)?"0554":cityCoder;
		cityCoder = "六安".equals(cityName)?"0564":cityCoder;
		cityCoder = "马鞍山".equals(cityName)?"0555":cityCoder;
		cityCoder = "宿州".equals(cityName)?"0557":cityCoder;
		cityCoder = "铜陵".equals(cityName)?"0562":cityCoder;
		cityCoder = "宣城".equals(cityName)?"0563":cityCoder;
		// This run uses codes 0591 through 0598, plus "0599" for 南平, with no gaps.
		cityCoder = "福州".equals(cityName)?"0591":cityCoder;
		cityCoder = "厦门".equals(cityName)?"0592":cityCoder;
		cityCoder = "泉州".equals(cityName)?"0595":cityCoder;
		cityCoder = "龙岩".equals(cityName)?"0597":cityCoder;
		cityCoder = "宁德".equals(cityName)?"0593":cityCoder;
		cityCoder = "南平".equals(cityName)?"0599":cityCoder;
		cityCoder = "莆田".equals(cityName)?"0594":cityCoder;
		cityCoder = "三明".equals(cityName)?"0598":cityCoder;
		cityCoder = "漳州".equals(cityName)?"0596":cityCoder;
		// Entries here fall in the 0930 to 0943 range, except three four-character codes that
		// begin with 1 or 2.
		cityCoder = "兰州".equals(cityName)?"0931":cityCoder;
		cityCoder = "白银".equals(cityName)?"0943":cityCoder;
		cityCoder = "定西".equals(cityName)?"0932":cityCoder;
		cityCoder = "金昌".equals(cityName)?"0935":cityCoder;
		cityCoder = "酒泉".equals(cityName)?"0937":cityCoder;
		cityCoder = "平凉".equals(cityName)?"0933":cityCoder;
		cityCoder = "庆阳".equals(cityName)?"0934":cityCoder;
		cityCoder = "武威".equals(cityName)?"1935":cityCoder;
		cityCoder = "天水".equals(cityName)?"0938":cityCoder;
		cityCoder = "张掖".equals(cityName)?"0936":cityCoder;
		cityCoder = "甘南".equals(cityName)?"0941":cityCoder;
		cityCoder = "嘉峪关".equals(cityName)?"1937":cityCoder;
		cityCoder = "临夏".equals(cityName)?"0930":cityCoder;
		cityCoder = "陇南".equals(cityName)?"2935":cityCoder;
		// "广州" returns the three-character "020", the same length as the first four codes in the
		// table.
		cityCoder = "广州".equals(cityName)?"020":cityCoder;
		cityCoder = "深圳".equals(cityName)?"0755":cityCoder;
		cityCoder = "珠海".equals(cityName)?"0756":cityCoder;
		cityCoder = "东莞".equals(cityName)?"0769":cityCoder;
		// "黄山" is also listed above with the same "0559", so the later match rewrites an identical
		// value and the result does not change. If the two lines ever disagreed, the value on the
		// lower line would win.
		cityCoder = "黄山".equals(cityName)?"0559":cityCoder;
		cityCoder = "佛山".equals(cityName)?"0757":cityCoder;
		cityCoder = "惠州".equals(cityName)?"0752":cityCoder;
		cityCoder = "江门".equals(cityName)?"0750":cityCoder;
		cityCoder = "中山".equals(cityName)?"0760":cityCoder;
		cityCoder = "汕头".equals(cityName)?"0754":cityCoder;
		cityCoder = "湛江".equals(cityName)?"0759":cityCoder;
		cityCoder = "潮州".equals(cityName)?"0768":cityCoder;
		cityCoder = "河源".equals(cityName)?"0762":cityCoder;
		cityCoder = "揭阳".equals(cityName)?"0663":cityCoder;
		cityCoder = "茂名".equals(cityName)?"0668":cityCoder;
		cityCoder = "梅州".equals(cityName)?"0753":cityCoder;
		cityCoder = "清远".equals(cityName)?"0763":cityCoder;
		cityCoder = "韶关".equals(cityName)?"0751":cityCoder;
		cityCoder = "汕尾".equals(cityName)?"0660":cityCoder;
		cityCoder = "阳江".equals(cityName)?"0662":cityCoder;
		cityCoder = "云浮".equals(cityName)?"0766":cityCoder;
		cityCoder = "肇庆".equals(cityName)?"0758":cityCoder;
		// This run is mostly in the 0770 to 0779 range. 崇左, 来宾, 贵港 and 贺州 get codes starting with
		// 1 instead (1771, 1772, 1775, 1774).
		cityCoder = "南宁".equals(cityName)?"0771":cityCoder;
		cityCoder = "北海".equals(cityName)?"0779":cityCoder;
		cityCoder = "防城港".equals(cityName)?"0770":cityCoder;
		cityCoder = "桂林".equals(cityName)?"0773":cityCoder;
		cityCoder = "柳州".equals(cityName)?"0772":cityCoder;
		cityCoder = "崇左".equals(cityName)?"1771":cityCoder;
		cityCoder = "来宾".equals(cityName)?"1772":cityCoder;
		cityCoder = "梧州".equals(cityName)?"0774":cityCoder;
		cityCoder = "河池".equals(cityName)?"0778":cityCoder;
		cityCoder = "玉林".equals(cityName)?"0775":cityCoder;
		cityCoder = "贵港".equals(cityName)?"1775":cityCoder;
		cityCoder = "贺州".equals(cityName)?"1774":cityCoder;
		cityCoder = "钦州".equals(cityName)?"0777":cityCoder;
		cityCoder = "百色".equals(cityName)?"0776":cityCoder;
		// Codes in this run go from 0851 to 0859 and each appears once.
		cityCoder = "贵阳".equals(cityName)?"0851":cityCoder;
		cityCoder = "安顺".equals(cityName)?"0853":cityCoder;
		cityCoder = "遵义".equals(cityName)?"0852":cityCoder;
		cityCoder = "六盘水".equals(cityName)?"0858":cityCoder;
		cityCoder = "毕节".equals(cityName)?"0857":cityCoder;
		cityCoder = "黔东南".equals(cityName)?"0855":cityCoder;
		cityCoder = "黔西南".equals(cityName)?"0859":cityCoder;
		cityCoder = "黔南".equals(cityName)?"0854":cityCoder;
		cityCoder = "铜仁".equals(cityName)?"0856":cityCoder;
		// This run mixes codes beginning with 08, 18 and 19 ("1983" for 文昌). Several keys end in
		// 县, and exact matching means the name must include that character to be found.
		cityCoder = "海口".equals(cityName)?"0898":cityCoder;
		cityCoder = "三亚".equals(cityName)?"0899":cityCoder;
		cityCoder = "白沙县".equals(cityName)?"0802":cityCoder;
		cityCoder = "保亭县".equals(cityName)?"0801":cityCoder;
		cityCoder = "昌江县".equals(cityName)?"0803":cityCoder;
		cityCoder = "澄迈县".equals(cityName)?"0804":cityCoder;
		cityCoder = "定安县".equals(cityName)?"0806":cityCoder;
		cityCoder = "东方".equals(cityName)?"0807":cityCoder;
		// Returns "2802", one of the few codes beginning with 2. The remaining ones are "2935" and
		// "2728".
		cityCoder = "乐东县".equals(cityName)?"2802":cityCoder;
		cityCoder = "临高县".equals(cityName)?"1896":cityCoder;
		cityCoder = "陵水县".equals(cityName)?"0809":cityCoder;
		cityCoder = "琼海".equals(cityName)?"1894":cityCoder;
		cityCoder = "琼中县".equals(cityName)?"1899":cityCoder;
		cityCoder = "屯昌县".equals(cityName)?"1892":cityCoder;
		cityCoder = "万宁".equals(cityName)?"1898":cityCoder;
		cityCoder = "文昌".equals(cityName)?"1983":cityCoder;
		cityCoder = "五指山".equals(cityName)?"1897":cityCoder;
		cityCoder = "儋州".equals(cityName)?"0805":cityCoder;
		// Codes run from 0310 to 0319, plus "0335" for 秦皇岛.
		cityCoder = "石家庄".equals(cityName)?"0311":cityCoder;
		cityCoder = "保定".equals(cityName)?"0312":cityCoder;
		cityCoder = "承德".equals(cityName)?"0314":cityCoder;
		cityCoder = "邯郸".equals(cityName)?"0310":cityCoder;
		cityCoder = "唐山".equals(cityName)?"0315":cityCoder;
		cityCoder = "秦皇岛".equals(cityName)?"0335":cityCoder;
		cityCoder = "沧州".equals(cityName)?"0317":cityCoder;
		cityCoder = "衡水".equals(cityName)?"0318":cityCoder;
		cityCoder = "廊坊".equals(cityName)?"0316":cityCoder;
		cityCoder = "邢台".equals(cityName)?"0319":cityCoder;
		cityCoder = "张家口".equals(cityName)?"0313":cityCoder;
		// Mostly 0370 to 0379 and 0391 to 0398.
		cityCoder = "郑州".equals(cityName)?"0371":cityCoder;
		cityCoder = "洛阳".equals(cityName)?"0379":cityCoder;
		cityCoder = "开封".equals(cityName)?"0378":cityCoder;
		cityCoder = "许昌".equals(cityName)?"0374":cityCoder;
		cityCoder = "安阳".equals(cityName)?"0372":cityCoder;
		cityCoder = "平顶山".equals(cityName)?"0375":cityCoder;
		cityCoder = "鹤壁".equals(cityName)?"0392":cityCoder;
		cityCoder = "焦作".equals(cityName)?"0391":cityCoder;
		// Returns "1391", which shares its last three digits with "0391" from the previous line.
		cityCoder = "济源".equals(cityName)?"1391":cityCoder;
		cityCoder = "漯河".equals(cityName)?"0395":cityCoder;
		cityCoder = "南阳".equals(cityName)?"0377":cityCoder;
		cityCoder = "濮阳".equals(cityName)?"0393":cityCoder;
		cityCoder = "三门峡".equals(cityName)?"0398":cityCoder;
		cityCoder = "商丘".equals(cityName)?"0370":cityCoder;
		cityCoder = "新乡".equals(cityName)?"0373":cityCoder;
		cityCoder = "信阳".equals(cityName)?"0376":cityCoder;
		cityCoder = "驻马店".equals(cityName)?"0396":cityCoder;
		cityCoder = "周口".equals(cityName)?"0394":cityCoder;
		// Codes here fall between 0451 and 0469.
		cityCoder = "哈尔滨".equals(cityName)?"0451":cityCoder;
		cityCoder = "大庆".equals(cityName)?"0459":cityCoder;
		cityCoder = "齐齐哈尔".equals(cityName)?"0452":cityCoder;
		cityCoder = "佳木斯".equals(cityName)?"0454":cityCoder;
		cityCoder = "大兴安岭".equals(cityName)?"0457":cityCoder;
		cityCoder = "黑河".equals(cityName)?"0456":cityCoder;
		cityCoder = "鹤岗".equals(cityName)?"0468":cityCoder;
		cityCoder = "鸡西".equals(cityName)?"0467":cityCoder;
		cityCoder = "牡丹江".equals(cityName)?"0453":cityCoder;
		cityCoder = "七台河".equals(cityName)?"0464":cityCoder;
		cityCoder = "绥化".equals(cityName)?"0455":cityCoder;
		cityCoder = "双鸭山".equals(cityName)?"0469":cityCoder;
		cityCoder = "伊春".equals(cityName)?"0458":cityCoder;
		// "武汉" returns the three-character "027". The entries after it use 07xx codes.
		cityCoder = "武汉".equals(cityName)?"027":cityCoder;
		cityCoder = "襄阳".equals(cityName)?"0710":cityCoder;
		cityCoder = "十堰".equals(cityName)?"0719":cityCoder;
		cityCoder = "黄石".equals(cityName)?"0714":cityCoder;
		cityCoder = "鄂州".equals(cityName)?"0711":cityCoder;
		cityCoder = "恩施".equals(cityName)?"0718":cityCoder;
		cityCoder = "黄冈".equals(cityName)?"0713":cityCoder;
		cityCoder = "荆州".equals(cityName)?"0716":cityCoder;
		cityCoder = "荆门".equals(cityName)?"0724":cityCoder;
		cityCoder = "随州".equals(cityName)?"0722":cityCoder;
		cityCoder = "宜昌".equals(cityName)?"0717":cityCoder;
		// 天门, 潜江 and 仙桃 get "1728", "2728" and "0728": the last three digits are shared and only
		// the first character differs. 神农架 below gets "1719".
		cityCoder = "天门".equals(cityName)?"1728":cityCoder;
		cityCoder = "潜江".equals(cityName)?"2728":cityCoder;
		cityCoder = "仙桃".equals(cityName)?"0728":cityCoder;
		cityCoder = "孝感".equals(cityName)?"0712":cityCoder;
		cityCoder = "咸宁".equals(cityName)?"0715":cityCoder;
		cityCoder = "神农架".equals(cityName)?"1719":cityCoder;
		// Codes here fall between 0730 and 0746.
		cityCoder = "长沙".equals(cityName)?"0731":cityCoder;
		cityCoder = "岳阳".equals(cityName)?"0730":cityCoder;
		cityCoder = "湘潭".equals(cityName)?"0732":cityCoder;
		cityCoder = "常德".equals(cityName)?"0736":cityCoder;
		cityCoder = "郴州".equals(cityName)?"0735":cityCoder;
		cityCoder = "衡阳".equals(cityName)?"0734":cityCoder;
		cityCoder = "怀化".equals(cityName)?"0745":cityCoder;
		cityCoder = "娄底".equals(cityName)?"0738":cityCoder;
		cityCoder = "邵阳".equals(cityName)?"0739":cityCoder;
		cityCoder = "益阳".equals(cityName)?"0737":cityCoder;
		cityCoder = "永州".equals(cityName)?"0746":cityCoder;
		cityCoder = "株洲".equals(cityName)?"0733":cityCoder;
		cityCoder = "张家界".equals(cityName)?"0744":cityCoder;
		cityCoder = "湘西".equals(cityName)?"0743":cityCoder;
		// Mostly 0431 to 0439, except "1433" for 延边.
		cityCoder = "长春".equals(cityName)?"0431":cityCoder;
		cityCoder = "吉林".equals(cityName)?"0432":cityCoder;
		cityCoder = "延边".equals(cityName)?"1433":cityCoder;
		cityCoder = "白城".equals(cityName)?"0436":cityCoder;
		cityCoder = "白山".equals(cityName)?"0439":cityCoder;
		cityCoder = "辽源".equals(cityName)?"0437":cityCoder;
		cityCoder = "四平".equals(cityName)?"0434":cityCoder;
		cityCoder = "松原".equals(cityName)?"0438":cityCoder;
		cityCoder = "通化".equals(cityName)?"0435":cityCoder;
		// "南京" returns the three-character "025". The rest of this run are 051x codes, plus 0523
		// and 0527.
		cityCoder = "南京".equals(cityName)?"025":cityCoder;
		cityCoder = "苏州".equals(cityName)?"0512":cityCoder;
		cityCoder = "常州".equals(cityName)?"0519":cityCoder;
		cityCoder = "连云港".equals(cityName)?"0518":cityCoder;
		cityCoder = "泰州".equals(cityName)?"0523":cityCoder;
		cityCoder = "无锡".equals(cityName)?"0510":cityCoder;
		cityCoder = "徐州".equals(cityName)?"0516":cityCoder;
		cityCoder = "扬州".equals(cityName)?"0514":cityCoder;
		cityCoder = "镇江".equals(cityName)?"0511":cityCoder;
		cityCoder = "淮安".equals(cityName)?"0517":cityCoder;
		cityCoder = "南通".equals(cityName)?"0513":cityCoder;
		cityCoder = "宿迁".equals(cityName)?"0527":cityCoder;
		cityCoder = "盐城".equals(cityName)?"0515":cityCoder;
		// Mostly 0790 to 0799, plus "0701" for 鹰潭.
		cityCoder = "南昌".equals(cityName)?"0791":cityCoder;
		cityCoder = "赣州".equals(cityName)?"0797":cityCoder;
		cityCoder = "九江".equals(cityName)?"0792":cityCoder;
		cityCoder = "景德镇".equals(cityName)?"0798":cityCoder;
		cityCoder = "吉安".equals(cityName)?"0796":cityCoder;
		cityCoder = "萍乡".equals(cityName)?"0799":cityCoder;
		cityCoder = "上饶".equals(cityName)?"0793":cityCoder;
		cityCoder = "新余".equals(cityName)?"0790":cityCoder;
		cityCoder = "宜春".equals(cityName)?"0795":cityCoder;
		cityCoder = "鹰潭".equals(cityName)?"0701":cityCoder;
		cityCoder = "抚州".equals(cityName)?"0794":cityCoder;
		// "沈阳" returns the three-character "024". The entries after it fall in 0410 to 0429.
		cityCoder = "沈阳".equals(cityName)?"024":cityCoder;
		cityCoder = "大连".equals(cityName)?"0411":cityCoder;
		cityCoder = "鞍山".equals(cityName)?"0412":cityCoder;
		cityCoder = "丹东".equals(cityName)?"0415":cityCoder;
		cityCoder = "抚顺".equals(cityName)?"0413":cityCoder;
		cityCoder = "锦州".equals(cityName)?"0416":cityCoder;
		cityCoder = "营口".equals(cityName)?"0417":cityCoder;
		cityCoder = "本溪".equals(cityName)?"0414":cityCoder;
		cityCoder = "朝阳".equals(cityName)?"0421":cityCoder;
		cityCoder = "阜新".equals(cityName)?"0418":cityCoder;
		cityCoder = "葫芦岛".equals(cityName)?"0429":cityCoder;
		cityCoder = "辽阳".equals(cityName)?"0419":cityCoder;
		cityCoder = "盘锦".equals(cityName)?"0427":cityCoder;
		cityCoder = "铁岭".equals(cityName)?"0410":cityCoder;
		// Codes here fall between 0470 and 0483. Keys include names ending in 盟, and callers must
		// pass those names exactly as written.
		cityCoder = "呼和浩特".equals(cityName)?"0471":cityCoder;
		cityCoder = "包头".equals(cityName)?"0472":cityCoder;
		cityCoder = "赤峰".equals(cityName)?"0476":cityCoder;
		cityCoder = "鄂尔多斯".equals(cityName)?"0477":cityCoder;
		cityCoder = "乌兰察布".equals(cityName)?"0474":cityCoder;
		cityCoder = "乌海".equals(cityName)?"0473":cityCoder;
		cityCoder = "兴安盟".equals(cityName)?"0482":cityCoder;
		cityCoder = "呼伦贝尔".equals(cityName)?"0470":cityCoder;
		cityCoder = "通辽".equals(cityName)?"0475":cityCoder;
		cityCoder = "阿拉善盟".equals(cityName)?"0483":cityCoder;
		cityCoder = "巴彦淖尔".equals(cityName)?"0478":cityCoder;
		cityCoder = "锡林郭勒".equals(cityName)?"0479":cityCoder;
		// Codes 0951 to 0954, plus "1953" for 中卫.
		cityCoder = "银川".equals(cityName)?"0951":cityCoder;
		cityCoder = "石嘴山".equals(cityName)?"0952":cityCoder;
		cityCoder = "固原".equals(cityName)?"0954":cityCoder;
		cityCoder = "吴忠".equals(cityName)?"0953":cityCoder;
		cityCoder = "中卫".equals(cityName)?"1953":cityCoder;
		// Codes 0970 to 0977. The key "海南" here returns "0974"; the lookup only compares whole
		// strings, so it is unrelated to the 08xx and 18xx entries above.
		cityCoder = "西宁".equals(cityName)?"0971":cityCoder;
		cityCoder = "黄南".equals(cityName)?"0973":cityCoder;
		cityCoder = "玉树".equals(cityName)?"0976":cityCoder;
		cityCoder = "果洛".equals(cityName)?"0975":cityCoder;
		cityCoder = "海东".equals(cityName)?"0972":cityCoder;
		cityCoder = "海西".equals(cityName)?"0977":cityCoder;
		cityCoder = "海南".equals(cityName)?"0974":cityCoder;
		cityCoder = "海北".equals(cityName)?"0970":cityCoder;
		// This run mixes 053x, 054x and 063x codes, such as "0531" for 济南 and "0631" for 威海.
		cityCoder = "济南".equals(cityName)?"0531":cityCoder;
		cityCoder = "青岛".equals(cityName)?"0532":cityCoder;
		cityCoder = "威海".equals(cityName)?"0631":cityCoder;
		cityCoder = "烟台".equals(cityName)?"0535":cityCoder;
		cityCoder = "潍坊".equals(cityName)?"0536":cityCoder;
		cityCoder = "泰安".equals(cityName)?"0538":cityCoder;
		cityCoder = "滨州".equals(cityName)?"0543":cityCoder;
		cityCoder = "德州".equals(cityName)?"0534":cityCoder;
		cityCoder = "东营".equals(cityName)?"0546":cityCoder;
		cityCoder = "菏泽".equals(cityName)?"0530":cityCoder;
		cityCoder = "济宁".equals(cityName)?"0537":cityCoder;
		cityCoder = "聊城".equals(cityName)?"0635":cityCoder;
		cityCoder = "临沂".equals(cityName)?"0539":cityCoder;
		cityCoder = "莱芜".equals(cityName)?"0634":cityCoder;
		cityCoder = "日照".equals(cityName)?"0633":cityCoder;
		cityCoder = "淄博".equals(cityName)?"0533":cityCoder;
		cityCoder = "枣庄".equals(cityName)?"0632":cityCoder;
		// Codes 0349 to 0359. "0349" for 朔州 is the only one below 0350.
		cityCoder = "太原".equals(cityName)?"0351":cityCoder;
		cityCoder = "长治".equals(cityName)?"0355":cityCoder;
		cityCoder = "大同".equals(cityName)?"0352":cityCoder;
		cityCoder = "晋城".equals(cityName)?"0356":cityCoder;
		cityCoder = "晋中".equals(cityName)?"0354":cityCoder;
		cityCoder = "临汾".equals(cityName)?"0357":cityCoder;
		cityCoder = "吕梁".equals(cityName)?"0358":cityCoder;
		cityCoder = "朔州".equals(cityName)?"0349":cityCoder;
		cityCoder = "忻州".equals(cityName)?"0350":cityCoder;
		cityCoder = "运城".equals(cityName)?"0359":cityCoder;
		cityCoder = "阳泉".equals(cityName)?"0353":cityCoder;
		// "西安" returns the three-character "029". The entries after it use 0910 to 0919.
		cityCoder = "西安".equals(cityName)?"029":cityCoder;
		cityCoder = "安康".equals(cityName)?"0915":cityCoder;
		cityCoder = "宝鸡".equals(cityName)?"0917":cityCoder;
		cityCoder = "汉中".equals(cityName)?"0916":cityCoder;
		cityCoder = "商洛".equals(cityName)?"0914":cityCoder;
		cityCoder = "铜川".equals(cityName)?"0919":cityCoder;
		cityCoder = "渭南".equals(cityName)?"0913":cityCoder;
		cityCoder = "咸阳".equals(cityName)?"0910":cityCoder;
		cityCoder = "延安".equals(cityName)?"0911":cityCoder;
		cityCoder = "榆林".equals(cityName)?"0912":cityCoder;
		// "成都" returns the three-character "028". Most later entries are 08xx, but 眉山 and 内江 get
		// "1833" and "1832".
		cityCoder = "成都".equals(cityName)?"028":cityCoder;
		cityCoder = "绵阳".equals(cityName)?"0816":cityCoder;
		cityCoder = "资阳".equals(cityName)?"0832":cityCoder;
		cityCoder = "巴中".equals(cityName)?"0827":cityCoder;
		cityCoder = "德阳".equals(cityName)?"0838":cityCoder;
		cityCoder = "达州".equals(cityName)?"0818":cityCoder;
		cityCoder = "广安".equals(cityName)?"0826":cityCoder;
		cityCoder = "广元".equals(cityName)?"0839":cityCoder;
		cityCoder = "乐山".equals(cityName)?"0833":cityCoder;
		cityCoder = "泸州".equals(cityName)?"0830":cityCoder;
		cityCoder = "眉山".equals(cityName)?"1833":cityCoder;
		cityCoder = "内江".equals(cityName)?"1832":cityCoder;
		cityCoder = "南充".equals(cityName)?"0817":cityCoder;
		cityCoder = "攀枝花".equals(cityName)?"0812":cityCoder;
		cityCoder = "遂宁".equals(cityName)?"0825":cityCoder;
		cityCoder = "宜宾".equals(cityName)?"0831":cityCoder;
		cityCoder = "雅安".equals(cityName)?"0835":cityCoder;
		cityCoder = "自贡".equals(cityName)?"0813":cityCoder;
		cityCoder = "阿坝".equals(cityName)?"0837":cityCoder;
		cityCoder = "甘孜".equals(cityName)?"0836":cityCoder;
		cityCoder = "凉山".equals(cityName)?"0834":cityCoder;
		// Codes here run from 0891 to 0897.
		cityCoder = "拉萨".equals(cityName)?"0891":cityCoder;
		cityCoder = "日喀则".equals(cityName)?"0892":cityCoder;
		cityCoder = "阿里".equals(cityName)?"0897":cityCoder;
		cityCoder = "昌都".equals(cityName)?"0895":cityCoder;
		cityCoder = "林芝".equals(cityName)?"0894":cityCoder;
		cityCoder = "那曲".equals(cityName)?"0896":cityCoder;
		cityCoder = "山南".equals(cityName)?"0893":cityCoder;
		// Codes here fall in the 0990s and the 0900s. Short keys such as "巴音" and "克孜勒" only match
		// when the caller passes exactly that string.
		cityCoder = "乌鲁木齐".equals(cityName)?"0991":cityCoder;
		cityCoder = "石河子".equals(cityName)?"0993":cityCoder;
		cityCoder = "吐鲁番".equals(cityName)?"0995":cityCoder;
		cityCoder = "伊犁".equals(cityName)?"0999":cityCoder;
		cityCoder = "阿克苏".equals(cityName)?"0997":cityCoder;
		cityCoder = "阿勒泰".equals(cityName)?"0906":cityCoder;
		cityCoder = "巴音".equals(cityName)?"0996":cityCoder;
		cityCoder = "博尔塔拉".equals(cityName)?"0909":cityCoder;
		cityCoder = "昌吉".equals(cityName)?"0994":cityCoder;
		cityCoder = "哈密".equals(cityName)?"0902":cityCoder;
		cityCoder = "和田".equals(cityName)?"0903":cityCoder;
		cityCoder = "喀什".equals(cityName)?"0998":cityCoder;
		cityCoder = "克拉玛依".equals(cityName)?"0990":cityCoder;
		cityCoder = "克孜勒".equals(cityName)?"0908":cityCoder;
		cityCoder = "塔城".equals(cityName)?"0901":cityCoder;
		// Mostly 087x and 088x, with "0691" and "0692" for 西双版纳 and 德宏.
		cityCoder = "昆明".equals(cityName)?"0871":cityCoder;
		cityCoder = "玉溪".equals(cityName)?"0877":cityCoder;
		cityCoder = "楚雄".equals(cityName)?"0878":cityCoder;
		cityCoder = "大理".equals(cityName)?"0872":cityCoder;
		cityCoder = "红河".equals(cityName)?"0873":cityCoder;
		cityCoder = "曲靖".equals(cityName)?"0874":cityCoder;
		cityCoder = "西双版纳".equals(cityName)?"0691":cityCoder;
		cityCoder = "昭通".equals(cityName)?"0870":cityCoder;
		cityCoder = "保山".equals(cityName)?"0875":cityCoder;
		cityCoder = "德宏".equals(cityName)?"0692":cityCoder;
		cityCoder = "迪庆".equals(cityName)?"0887":cityCoder;
		cityCoder = "丽江".equals(cityName)?"0888":cityCoder;
		cityCoder = "临沧".equals(cityName)?"0883":cityCoder;
		cityCoder = "怒江".equals(cityName)?"0886":cityCoder;
		cityCoder = "普洱".equals(cityName)?"0879":cityCoder;
		cityCoder = "文山".equals(cityName)?"0876":cityCoder;
		// Codes 0570 to 0579, plus "0580" for 舟山.
		cityCoder = "杭州".equals(cityName)?"0571":cityCoder;
		cityCoder = "宁波".equals(cityName)?"0574":cityCoder;
		cityCoder = "嘉兴".equals(cityName)?"0573":cityCoder;
		cityCoder = "绍兴".equals(cityName)?"0575":cityCoder;
		cityCoder = "温州".equals(cityName)?"0577":cityCoder;
		cityCoder = "舟山".equals(cityName)?"0580":cityCoder;
		cityCoder = "湖州".equals(cityName)?"0572":cityCoder;
		cityCoder = "金华".equals(cityName)?"0579":cityCoder;
		cityCoder = "丽水".equals(cityName)?"0578":cityCoder;
		cityCoder = "台州".equals(cityName)?"0576":cityCoder;
		cityCoder = "衢州".equals(cityName)?"0570":cityCoder;
		// These last two entries return four-character codes starting with 1 ("1852" and "1853").
		cityCoder = "香港".equals(cityName)?"1852":cityCoder;
		cityCoder = "澳门".equals(cityName)?"1853":cityCoder;
		// Returns the value from the last matching line, or "" when nothing matched, including for
		// null. Because the result is never null, callers can check isEmpty() to detect an unknown
		// name.
		return cityCoder;
	}
	
}

/*
 * Holds int resource ids as static fields of an abstract class that only groups them; callers read
 * the fields directly. Two groups: the fields in the first group are assigned integer literals
 * whose names spell the value in hex, and those in the second copy ids from the app's generated
 * R.layout class when ResIdsOne is first initialized. No initializer reads another field, so
 * reordering the declarations does not change any value.
 */
package app.res;

/** Resource IDs; each field is named after its own value in hex. */
public abstract class ResIdsOne {
	/**
	 * Worked check of the naming rule: 0x7f0d0000 is 2131558400 and 0x5d is 93, so id7f0d005d
	 * holds 2131558493, and a new entry must keep name and literal in step this way. The fields
	 * are not final, so they are not compile-time constants: javac does not inline them into
	 * callers, they cannot serve as switch case labels, and any code can reassign them at run
	 * time.
	 */
	public static int id7f0d005d = 2131558493;
	public static int id7f0d009d = 2131558557;
	public static int id7f0d0130 = 2131558704;
	/**
	 * Entries are not in numeric order, so look one up by name rather than by position; the names
	 * also have gaps, for example id7f0d005e, id7f0d005f and id7f0d0060 have no field between
	 * id7f0d005d and id7f0d0061.
	 */
	public static int id7f0d0061 = 2131558497;
	public static int id7f0d009e = 2131558558;
	public static int id7f0d0133 = 2131558707;
	public static int id7f0d0062 = 2131558498;
	public static int id7f0d009f = 2131558559;
	public static int id7f0d0135 = 2131558709;
	public static int id7f0d0063 = 2131558499;
	public static int id7f0d00a0 = 2131558560;
	public static int id7f0d0136 = 2131558710;
	public static int id7f0d0064 = 2131558500;
	public static int id7f0d00a1 = 2131558561;
	public static int id7f0d013b = 2131558715;
	public static int id7f0d0065 = 2131558501;
	public static int id7f0d00a2 = 2131558562;
	/**
	 * id7f0d013c is the highest name in the class: 0x13c is 316, and 2131558400 plus 316 gives
	 * 2131558716.
	 */
	public static int id7f0d013c = 2131558716;
	public static int id7f0d0067 = 2131558503;
	public static int id7f0d00a3 = 2131558563;
	public static int id7f0d0069 = 2131558505;
	public static int id7f0d00a4 = 2131558564;
	public static int id7f0d006a = 2131558506;
	public static int id7f0d00a5 = 2131558565;
	public static int id7f0d006b = 2131558507;
	public static int id7f0d00a6 = 2131558566;
	public static int id7f0d006c = 2131558508;
	public static int id7f0d00a7 = 2131558567;
	public static int id7f0d006d = 2131558509;
	public static int id7f0d00a8 = 2131558568;
	/**
	 * id7f0d006e and id7f0d006f have no field, so this entry follows id7f0d006d directly.
	 */
	public static int id7f0d0070 = 2131558512;
	public static int id7f0d00a9 = 2131558569;
	public static int id7f0d0071 = 2131558513;
	public static int id7f0d00aa = 2131558570;
	public static int id7f0d0072 = 2131558514;
	public static int id7f0d00ab = 2131558571;
	public static int id7f0d0073 = 2131558515;
	public static int id7f0d00ac = 2131558572;
	public static int id7f0d0074 = 2131558516;
	public static int id7f0d00ad = 2131558573;
	public static int id7f0d0075 = 2131558517;
	public static int id7f0d00ae = 2131558574;
	public static int id7f0d0076 = 2131558518;
	public static int id7f0d00af = 2131558575;
	public static int id7f0d0077 = 2131558519;
	public static int id7f0d00b0 = 2131558576;
	public static int id7f0d0078 = 2131558520;
	public static int id7f0d00b1 = 2131558577;
	public static int id7f0d0079 = 2131558521;
	public static int id7f0d00b2 = 2131558578;
	public static int id7f0d007a = 2131558522;
	public static int id7f0d00b3 = 2131558579;
	public static int id7f0d007b = 2131558523;
	public static int id7f0d00b4 = 2131558580;
	public static int id7f0d007c = 2131558524;
	public static int id7f0d00b5 = 2131558581;
	/**
	 * id7f0d007d has no field; 0x7e is 126, giving 2131558526 here.
	 */
	public static int id7f0d007e = 2131558526;
	public static int id7f0d00b6 = 2131558582;
	/**
	 * id7f0d001c is the lowest name in the class, so no id from 0x7f0d0000 to 0x7f0d001b has a
	 * field here.
	 */
	public static int id7f0d001c = 2131558428;
	public static int id7f0d007f = 2131558527;
	public static int id7f0d00b7 = 2131558583;
	public static int id7f0d001d = 2131558429;
	public static int id7f0d0080 = 2131558528;
	public static int id7f0d00b8 = 2131558584;
	public static int id7f0d001e = 2131558430;
	public static int id7f0d0081 = 2131558529;
	public static int id7f0d00b9 = 2131558585;
	/**
	 * 0x21 is 33, so id7f0d0021 holds 2131558400 plus 33, that is 2131558433; id7f0d001f and
	 * id7f0d0020 have no field.
	 */
	public static int id7f0d0021 = 2131558433;
	public static int id7f0d0082 = 2131558530;
	public static int id7f0d00ba = 2131558586;
	public static int id7f0d0022 = 2131558434;
	public static int id7f0d0083 = 2131558531;
	public static int id7f0d00bb = 2131558587;
	public static int id7f0d0023 = 2131558435;
	public static int id7f0d0084 = 2131558532;
	public static int id7f0d00bc = 2131558588;
	public static int id7f0d0024 = 2131558436;
	public static int id7f0d0085 = 2131558533;
	public static int id7f0d00bd = 2131558589;
	public static int id7f0d0026 = 2131558438;
	public static int id7f0d0086 = 2131558534;
	public static int id7f0d00be = 2131558590;
	public static int id7f0d0028 = 2131558440;
	public static int id7f0d0087 = 2131558535;
	public static int id7f0d00bf = 2131558591;
	public static int id7f0d0029 = 2131558441;
	public static int id7f0d0088 = 2131558536;
	/**
	 * id7f0d00c0 has no field, since id7f0d00bf is followed by this entry; 0xc1 is 193, giving
	 * 2131558593.
	 */
	public static int id7f0d00c1 = 2131558593;
	public static int id7f0d002b = 2131558443;
	public static int id7f0d008a = 2131558538;
	public static int id7f0d00c2 = 2131558594;
	public static int id7f0d002c = 2131558444;
	public static int id7f0d008b = 2131558539;
	public static int id7f0d00c4 = 2131558596;
	public static int id7f0d002d = 2131558445;
	public static int id7f0d008c = 2131558540;
	public static int id7f0d00c5 = 2131558597;
	public static int id7f0d002e = 2131558446;
	public static int id7f0d008d = 2131558541;
	public static int id7f0d00c6 = 2131558598;
	public static int id7f0d002f = 2131558447;
	public static int id7f0d008e = 2131558542;
	public static int id7f0d00c7 = 2131558599;
	public static int id7f0d0030 = 2131558448;
	public static int id7f0d008f = 2131558543;
	public static int id7f0d00ca = 2131558602;
	public static int id7f0d0031 = 2131558449;
	public static int id7f0d0090 = 2131558544;
	public static int id7f0d00ce = 2131558606;
	public static int id7f0d0032 = 2131558450;
	public static int id7f0d0091 = 2131558545;
	public static int id7f0d00cf = 2131558607;
	public static int id7f0d0033 = 2131558451;
	public static int id7f0d0092 = 2131558546;
	public static int id7f0d00d5 = 2131558613;
	public static int id7f0d0034 = 2131558452;
	public static int id7f0d0093 = 2131558547;
	public static int id7f0d00d6 = 2131558614;
	/**
	 * No field lies between id7f0d0034 and id7f0d0057; in the same way this group's third entries
	 * jump from id7f0d00d6 to id7f0d0116, where 0x116 is 278 and the value is 2131558678.
	 */
	public static int id7f0d0057 = 2131558487;
	public static int id7f0d0094 = 2131558548;
	public static int id7f0d0116 = 2131558678;
	public static int id7f0d0058 = 2131558488;
	public static int id7f0d0095 = 2131558549;
	public static int id7f0d0120 = 2131558688;
	public static int id7f0d0059 = 2131558489;
	public static int id7f0d0096 = 2131558550;
	public static int id7f0d0125 = 2131558693;
	public static int id7f0d005a = 2131558490;
	public static int id7f0d0098 = 2131558552;
	public static int id7f0d012b = 2131558699;
	public static int id7f0d005b = 2131558491;
	public static int id7f0d0099 = 2131558553;
	public static int id7f0d012c = 2131558700;
	public static int id7f0d005c = 2131558492;
	public static int id7f0d009c = 2131558556;
	/**
	 * Last literal entry: every literal in this group lies from 2131558428 (id7f0d001c) to
	 * 2131558716 (id7f0d013c), and every name starts with id7f0d.
	 */
	public static int id7f0d012d = 2131558701;

	/**
	 * Layouts that callers read by name; each is the id that aapt gives the layout.
	 */
	public static int accessibilityItem = uk.gov.valbelix.tflgo.R.layout.accessibility_item;
	/**
	 * Unlike the literal fields, this value is copied from R.layout.card_buses when ResIdsOne is
	 * initialized; being a primitive copy, a later change to either field does not reach the
	 * other.
	 */
	public static int cardBuses = uk.gov.valbelix.tflgo.R.layout.card_buses;
	public static int cardJourneys = uk.gov.valbelix.tflgo.R.layout.card_journeys;
	public static int cardLineStatus = uk.gov.valbelix.tflgo.R.layout.card_line_status;
	public static int cardSearch = uk.gov.valbelix.tflgo.R.layout.card_search;
	public static int composeList = uk.gov.valbelix.tflgo.R.layout.compose_list;
	/**
	 * Field names here mix camelCase, as in cardBuses, with snake_case, as in dual_appbar, and
	 * need not match the layout name, so search for a layout by the right-hand side of the
	 * assignment.
	 */
	public static int dual_appbar = uk.gov.valbelix.tflgo.R.layout.dual_appbar;
	public static int flowList = uk.gov.valbelix.tflgo.R.layout.flow_list;
	public static int itemBusRoute = uk.gov.valbelix.tflgo.R.layout.item_bus_route;
	public static int itemCard2 = uk.gov.valbelix.tflgo.R.layout.item_card2;
	public static int labelPair = uk.gov.valbelix.tflgo.R.layout.label_pair;
	public static int lineItemLarge = uk.gov.valbelix.tflgo.R.layout.line_item_large;
	public static int lineItemMedium = uk.gov.valbelix.tflgo.R.layout.line_item_medium;
	public static int lineItemSmall = uk.gov.valbelix.tflgo.R.layout.line_item_small;
	public static int locate_sheet = uk.gov.valbelix.tflgo.R.layout.locate_sheet;
	public static int mainScreen4 = uk.gov.valbelix.tflgo.R.layout.main_screen4;
	public static int mainScreenLayout = uk.gov.valbelix.tflgo.R.layout.main_screen_layout;
	public static int map_home = uk.gov.valbelix.tflgo.R.layout.map_home;
	public static int material_card = uk.gov.valbelix.tflgo.R.layout.material_card;
	public static int obdeVioItem = uk.gov.valbelix.tflgo.R.layout.obde_vio_item;
	public static int pairText = uk.gov.valbelix.tflgo.R.layout.pair_text;
	public static int platformArrivalsItem = uk.gov.valbelix.tflgo.R.layout.platform_arrivals_item;
	public static int platformArrivalsLegacyItem = uk.gov.valbelix.tflgo.R.layout.platform_arrivals_legacy_item;
	public static int platformItem = uk.gov.valbelix.tflgo.R.layout.platform_item;
	/**
	 * From resOnee to resOnev0 the field name carries no trace of the layout: resOnee holds
	 * R.layout.stop_fragment and resOnef holds R.layout.home_screen2, so the link between them
	 * exists only in these assignments.
	 */
	public static int resOnee = uk.gov.valbelix.tflgo.R.layout.stop_fragment;
	public static int resOnef = uk.gov.valbelix.tflgo.R.layout.home_screen2;
	public static int resOneg = uk.gov.valbelix.tflgo.R.layout.map_overlay;
	public static int resOneh = uk.gov.valbelix.tflgo.R.layout.map_drawer;
	public static int resOnei = uk.gov.valbelix.tflgo.R.layout.main_screen3;
	public static int resOnej = uk.gov.valbelix.tflgo.R.layout.locate_button;
	public static int resOnek = uk.gov.valbelix.tflgo.R.layout.coordinator;
	/**
	 * resOnek0 holds R.layout.card_summary, which is unrelated to the R.layout.coordinator held by
	 * resOnek.
	 */
	public static int resOnek0 = uk.gov.valbelix.tflgo.R.layout.card_summary;
	public static int resOnep = uk.gov.valbelix.tflgo.R.layout.planner_screen;
	public static int resOneq = uk.gov.valbelix.tflgo.R.layout.guidelines;
	public static int resOner = uk.gov.valbelix.tflgo.R.layout.coordinator_screen;
	public static int resOnes = uk.gov.valbelix.tflgo.R.layout.locate_buttons;
	public static int resOnet = uk.gov.valbelix.tflgo.R.layout.main_screen5;
	/**
	 * resOnev0 has no matching resOnev field; it holds R.layout.card_list.
	 */
	public static int resOnev0 = uk.gov.valbelix.tflgo.R.layout.card_list;
	public static int searchList = uk.gov.valbelix.tflgo.R.layout.search_list;
	public static int textViewLayout = uk.gov.valbelix.tflgo.R.layout.text_view_layout;
	/**
	 * Each right-hand side must name a field that exists in R.layout or this class fails to
	 * compile, so removing a layout resource also requires removing its line here.
	 */
	public static int time_machine_item = uk.gov.valbelix.tflgo.R.layout.time_machine_item;
}

/*
 * Holds 129 public static String fields, B0 through B128, each initialised to text equal to its
 * own field name, so B7 holds "B7" and B128 holds "B128". There are no methods. The values are
 * class-level state, set once when the class is initialised and shared by every part of the
 * program that reads or assigns them.
 */
package pri.vate.klas.param;

/**
 * The class declares no constructor, so Java supplies a public no-argument one. Creating an
 * instance adds no state, since every field is static.
 */
public class Par1 {
  /**
   * None of these fields is final, so none is a compile-time constant. Readers fetch the current
   * value at run time instead of having it inlined, a switch case label cannot use them, and an
   * assignment anywhere replaces the value for every reader that runs afterwards.
   */
  public static String B0 = "B0";
  public static String B1 = "B1";
  public static String B2 = "B2";
  public static String B3 = "B3";
  public static String B4 = "B4";
  public static String B5 = "B5";
  public static String B6 = "B6";
  public static String B7 = "B7";
  public static String B8 = "B8";
  public static String B9 = "B9";
  public static String B10 = "B10";
  public static String B11 = "B11";
  public static String B12 = "B12";
  public static String B13 = "B13";
  public static String B14 = "B14";
  public static String B15 = "B15";
  public static String B16 = "B16";
  public static String B17 = "B17";
  public static String B18 = "B18";
  public static String B19 = "B19";
  public static String B20 = "B20";
  public static String B21 = "B21";
  public static String B22 = "B22";
  public static String B23 = "B23";
  public static String B24 = "B24";
  public static String B25 = "B25";
  public static String B26 = "B26";
  public static String B27 = "B27";
  public static String B28 = "B28";
  public static String B29 = "B29";
  public static String B30 = "B30";
  public static String B31 = "B31";
  public static String B32 = "B32";
  public static String B33 = "B33";
  public static String B34 = "B34";
  public static String B35 = "B35";
  public static String B36 = "B36";
  public static String B37 = "B37";
  public static String B38 = "B38";
  public static String B39 = "B39";
  public static String B40 = "B40";
  public static String B41 = "B41";
  public static String B42 = "B42";
  public static String B43 = "B43";
  public static String B44 = "B44";
  public static String B45 = "B45";
  public static String B46 = "B46";
  public static String B47 = "B47";
  public static String B48 = "B48";
  public static String B49 = "B49";
  public static String B50 = "B50";
  public static String B51 = "B51";
  public static String B52 = "B52";
  public static String B53 = "B53";
  public static String B54 = "B54";
  public static String B55 = "B55";
  public static String B56 = "B56";
  public static String B57 = "B57";
  public static String B58 = "B58";
  public static String B59 = "B59";
  public static String B60 = "B60";
  public static String B61 = "B61";
  public static String B62 = "B62";
  public static String B63 = "B63";
  /**
   * The numbering has no gaps, so the suffix follows the position in the sequence; B64 is the
   * sixty-fifth field, because counting starts at B0.
   */
  public static String B64 = "B64";
  public static String B65 = "B65";
  public static String B66 = "B66";
  public static String B67 = "B67";
  public static String B68 = "B68";
  public static String B69 = "B69";
  public static String B70 = "B70";
  public static String B71 = "B71";
  public static String B72 = "B72";
  public static String B73 = "B73";
  public static String B74 = "B74";
  public static String B75 = "B75";
  public static String B76 = "B76";
  public static String B77 = "B77";
  public static String B78 = "B78";
  public static String B79 = "B79";
  public static String B80 = "B80";
  public static String B81 = "B81";
  public static String B82 = "B82";
  public static String B83 = "B83";
  public static String B84 = "B84";
  public static String B85 = "B85";
  public static String B86 = "B86";
  public static String B87 = "B87";
  public static String B88 = "B88";
  public static String B89 = "B89";
  public static String B90 = "B90";
  public static String B91 = "B91";
  public static String B92 = "B92";
  public static String B93 = "B93";
  public static String B94 = "B94";
  public static String B95 = "B95";
  public static String B96 = "B96";
  public static String B97 = "B97";
  public static String B98 = "B98";
  public static String B99 = "B99";
  /**
   * Each value is its own name, so a string built as "B" plus a number from 0 to 128 equals the
   * matching field's initial value; for example "B" + 100 gives "B100", the content of this field.
   */
  public static String B100 = "B100";
  public static String B101 = "B101";
  public static String B102 = "B102";
  public static String B103 = "B103";
  public static String B104 = "B104";
  public static String B105 = "B105";
  public static String B106 = "B106";
  public static String B107 = "B107";
  public static String B108 = "B108";
  public static String B109 = "B109";
  public static String B110 = "B110";
  public static String B111 = "B111";
  public static String B112 = "B112";
  public static String B113 = "B113";
  public static String B114 = "B114";
  public static String B115 = "B115";
  public static String B116 = "B116";
  public static String B117 = "B117";
  public static String B118 = "B118";
  public static String B119 = "B119";
  public static String B120 = "B120";
  public static String B121 = "B121";
  public static String B122 = "B122";
  public static String B123 = "B123";
  public static String B124 = "B124";
  public static String B125 = "B125";
  public static String B126 = "B126";
  public static String B127 = "B127";
  /**
   * B128 closes the run, and with B0 as the first, the span 0 to 128 gives 129 fields in total; no
   * number past 128 has a field.
   */
  public static String B128 = "B128";

}

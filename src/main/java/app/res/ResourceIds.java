/*
 * Holds Android view ids as public static int fields of an abstract class, so code reads them by
 * field name without an instance. The first 595 fields are hexadecimal literals that all share the
 * high half 0x7f0a. The remaining fields copy values from the generated R.id class. Nothing here
 * computes or checks an id. Because no field is final, every read goes through the field and sees
 * its current value, so an assignment anywhere in the program changes the id that every later
 * reader gets.
 */
package app.res;

/**
 * View id resource values.
 */
public abstract class ResourceIds {

    /**
     * Twenty-six fields for single capital letters, rising with the letter from 0x7f0a0079 at A to
     * 0x7f0a00ab at Z. These fields are not final, so they are not compile-time constants: they
     * cannot serve as case labels in a switch or as annotation values, and code must compare
     * against them with if or equals-style checks instead.
     */
    public static int resIdUpperA = 0x7f0a0079;
    public static int resIdUpperB = 0x7f0a007a;
    public static int resIdUpperC = 0x7f0a007b;
    public static int resIdUpperD = 0x7f0a007c;
    public static int resIdUpperE = 0x7f0a007d;
    public static int resIdUpperF = 0x7f0a007e;
    /**
     * resIdUpperG jumps by two from resIdUpperF (0x7f0a007e to 0x7f0a0080), so 0x7f0a007f is not
     * used by any single-letter field.
     */
    public static int resIdUpperG = 0x7f0a0080;
    public static int resIdUpperH = 0x7f0a0081;
    public static int resIdUpperI = 0x7f0a0082;
    public static int resIdUpperJ = 0x7f0a0084;
    public static int resIdUpperK = 0x7f0a0085;
    /**
     * resIdUpperL is eight above resIdUpperK (0x7f0a0085 to 0x7f0a008d). M, N and O then step by
     * 5, 4 and 10, reaching 0x7f0a00a0.
     */
    public static int resIdUpperL = 0x7f0a008d;
    public static int resIdUpperM = 0x7f0a0092;
    public static int resIdUpperN = 0x7f0a0096;
    /**
     * From resIdUpperO at 0x7f0a00a0 to resIdUpperZ at 0x7f0a00ab, the capital singles are
     * consecutive with no gaps, one value per letter.
     */
    public static int resIdUpperO = 0x7f0a00a0;
    public static int resIdUpperP = 0x7f0a00a1;
    public static int resIdUpperQ = 0x7f0a00a2;
    public static int resIdUpperR = 0x7f0a00a3;
    public static int resIdUpperS = 0x7f0a00a4;
    public static int resIdUpperT = 0x7f0a00a5;
    public static int resIdUpperU = 0x7f0a00a6;
    public static int resIdUpperV = 0x7f0a00a7;
    public static int resIdUpperW = 0x7f0a00a8;
    public static int resIdUpperX = 0x7f0a00a9;
    public static int resIdUpperY = 0x7f0a00aa;
    public static int resIdUpperZ = 0x7f0a00ab;

    /**
     * Twenty-six fields for single lowercase letters. They hold the lowest values in the class,
     * from 0x7f0a0011 at a to 0x7f0a0078 at z. resIdLowerZ is exactly one below resIdUpperA
     * (0x7f0a0079), so the two single-letter blocks meet with no value between them.
     */
    public static int resIdLowerA = 0x7f0a0011;
    public static int resIdLowerB = 0x7f0a0012;
    public static int resIdLowerC = 0x7f0a0013;
    public static int resIdLowerD = 0x7f0a0014;
    public static int resIdLowerE = 0x7f0a0015;
    public static int resIdLowerF = 0x7f0a0016;
    public static int resIdLowerG = 0x7f0a0017;
    public static int resIdLowerH = 0x7f0a0018;
    /**
     * resIdLowerI jumps 36 above resIdLowerH (0x7f0a0018 to 0x7f0a003c), leaving the widest gap
     * among the single lowercase letters.
     */
    public static int resIdLowerI = 0x7f0a003c;
    public static int resIdLowerJ = 0x7f0a003e;
    public static int resIdLowerK = 0x7f0a0040;
    public static int resIdLowerL = 0x7f0a0041;
    public static int resIdLowerM = 0x7f0a0042;
    public static int resIdLowerN = 0x7f0a0043;
    public static int resIdLowerO = 0x7f0a0044;
    public static int resIdLowerP = 0x7f0a0045;
    /**
     * After resIdLowerP at 0x7f0a0045, Q, R and S step by 13, 11 and 17 (0x7f0a0052, 0x7f0a005d,
     * 0x7f0a006e). From S through W the values are consecutive.
     */
    public static int resIdLowerQ = 0x7f0a0052;
    public static int resIdLowerR = 0x7f0a005d;
    public static int resIdLowerS = 0x7f0a006e;
    public static int resIdLowerT = 0x7f0a006f;
    public static int resIdLowerU = 0x7f0a0070;
    public static int resIdLowerV = 0x7f0a0071;
    public static int resIdLowerW = 0x7f0a0072;
    public static int resIdLowerX = 0x7f0a0074;
    public static int resIdLowerY = 0x7f0a0077;
    public static int resIdLowerZ = 0x7f0a0078;

    /**
     * Each capital-letter group has ten fields, suffixed 0 to 9, and its values climb with the
     * suffix; this group runs from 0x7f0a00c9 at A0 to 0x7f0a04f9 at A9. By value, the ids are
     * laid out column by column. All lowercase-letter fields with a given suffix come first, then
     * all capital-letter fields with that suffix, then the lowercase fields with the next suffix.
     * For example, resIdLowerZ1 is 0x7f0a0149 and resIdUpperA1 is 0x7f0a014a.
     */
    public static int resIdUpperA0 = 0x7f0a00c9;
    public static int resIdUpperA1 = 0x7f0a014a;
    public static int resIdUpperA2 = 0x7f0a01a1;
    public static int resIdUpperA3 = 0x7f0a022c;
    public static int resIdUpperA4 = 0x7f0a02a0;
    public static int resIdUpperA5 = 0x7f0a0342;
    public static int resIdUpperA6 = 0x7f0a03a2;
    public static int resIdUpperA7 = 0x7f0a0422;
    public static int resIdUpperA8 = 0x7f0a0476;
    public static int resIdUpperA9 = 0x7f0a04f9;

    /**
     * resIdUpperB0 (0x7f0a00ca) is one above resIdUpperA0. The capital 0-suffix column runs from
     * 0x7f0a00c9 to 0x7f0a00e3 and skips only 0x7f0a00cc, which falls between C0 and D0.
     */
    public static int resIdUpperB0 = 0x7f0a00ca;
    public static int resIdUpperB1 = 0x7f0a014b;
    public static int resIdUpperB2 = 0x7f0a01a2;
    public static int resIdUpperB3 = 0x7f0a0232;
    public static int resIdUpperB4 = 0x7f0a02a1;
    public static int resIdUpperB5 = 0x7f0a0357;
    public static int resIdUpperB6 = 0x7f0a03a3;
    public static int resIdUpperB7 = 0x7f0a0423;
    public static int resIdUpperB8 = 0x7f0a0477;
    public static int resIdUpperB9 = 0x7f0a04fa;

    /**
     * The capital 5-suffix column opens with two wide steps, 21 from A5 (0x7f0a0342) to B5
     * (0x7f0a0357) and 14 on to C5 (0x7f0a0365). After that it mostly advances by one.
     */
    public static int resIdUpperC0 = 0x7f0a00cb;
    public static int resIdUpperC1 = 0x7f0a014d;
    public static int resIdUpperC2 = 0x7f0a01af;
    public static int resIdUpperC3 = 0x7f0a0233;
    public static int resIdUpperC4 = 0x7f0a02a3;
    public static int resIdUpperC5 = 0x7f0a0365;
    public static int resIdUpperC6 = 0x7f0a03a4;
    public static int resIdUpperC7 = 0x7f0a0424;
    public static int resIdUpperC8 = 0x7f0a0478;
    public static int resIdUpperC9 = 0x7f0a04fb;

    /**
     * resIdUpperD3 (0x7f0a0246) is 19 above resIdUpperC3 (0x7f0a0233), the widest step in the
     * capital 3-suffix column.
     */
    public static int resIdUpperD0 = 0x7f0a00cd;
    public static int resIdUpperD1 = 0x7f0a014f;
    public static int resIdUpperD2 = 0x7f0a01b7;
    public static int resIdUpperD3 = 0x7f0a0246;
    public static int resIdUpperD4 = 0x7f0a02a4;
    public static int resIdUpperD5 = 0x7f0a0366;
    public static int resIdUpperD6 = 0x7f0a03a7;
    public static int resIdUpperD7 = 0x7f0a0428;
    public static int resIdUpperD8 = 0x7f0a0479;
    public static int resIdUpperD9 = 0x7f0a04fc;

    /**
     * resIdUpperE7 (0x7f0a0436) is 14 above resIdUpperD7 (0x7f0a0428). F7 then follows directly at
     * 0x7f0a0437.
     */
    public static int resIdUpperE0 = 0x7f0a00ce;
    public static int resIdUpperE1 = 0x7f0a0150;
    public static int resIdUpperE2 = 0x7f0a01b8;
    public static int resIdUpperE3 = 0x7f0a0247;
    public static int resIdUpperE4 = 0x7f0a02a5;
    public static int resIdUpperE5 = 0x7f0a036b;
    public static int resIdUpperE6 = 0x7f0a03b1;
    public static int resIdUpperE7 = 0x7f0a0436;
    public static int resIdUpperE8 = 0x7f0a047a;
    public static int resIdUpperE9 = 0x7f0a04fd;

    /**
     * The F group spans 0x7f0a00cf at F0 to 0x7f0a04fe at F9. Its F5 (0x7f0a036c) is one above E5.
     */
    public static int resIdUpperF0 = 0x7f0a00cf;
    public static int resIdUpperF1 = 0x7f0a0154;
    public static int resIdUpperF2 = 0x7f0a01bc;
    public static int resIdUpperF3 = 0x7f0a0248;
    public static int resIdUpperF4 = 0x7f0a02a6;
    public static int resIdUpperF5 = 0x7f0a036c;
    public static int resIdUpperF6 = 0x7f0a03b2;
    public static int resIdUpperF7 = 0x7f0a0437;
    public static int resIdUpperF8 = 0x7f0a047b;
    public static int resIdUpperF9 = 0x7f0a04fe;

    /**
     * resIdUpperG7 (0x7f0a043f) is 9 above F7. resIdUpperG9 (0x7f0a04ff) is the last 9-suffix
     * value before the column reaches 0x7f0a0500.
     */
    public static int resIdUpperG0 = 0x7f0a00d0;
    public static int resIdUpperG1 = 0x7f0a0156;
    public static int resIdUpperG2 = 0x7f0a01bd;
    public static int resIdUpperG3 = 0x7f0a0254;
    public static int resIdUpperG4 = 0x7f0a02a7;
    public static int resIdUpperG5 = 0x7f0a036d;
    public static int resIdUpperG6 = 0x7f0a03b3;
    public static int resIdUpperG7 = 0x7f0a043f;
    public static int resIdUpperG8 = 0x7f0a047c;
    public static int resIdUpperG9 = 0x7f0a04ff;

    /**
     * resIdUpperH9 (0x7f0a0500) follows G9 directly. resIdUpperH4 (0x7f0a02a9) is two above G4, so
     * 0x7f0a02a8 is unused here.
     */
    public static int resIdUpperH0 = 0x7f0a00d1;
    public static int resIdUpperH1 = 0x7f0a0159;
    public static int resIdUpperH2 = 0x7f0a01be;
    public static int resIdUpperH3 = 0x7f0a0257;
    public static int resIdUpperH4 = 0x7f0a02a9;
    public static int resIdUpperH5 = 0x7f0a036e;
    public static int resIdUpperH6 = 0x7f0a03b5;
    public static int resIdUpperH7 = 0x7f0a0441;
    public static int resIdUpperH8 = 0x7f0a047d;
    public static int resIdUpperH9 = 0x7f0a0500;

    /**
     * resIdUpperI6 (0x7f0a03be) is 9 above H6 (0x7f0a03b5).
     */
    public static int resIdUpperI0 = 0x7f0a00d2;
    public static int resIdUpperI1 = 0x7f0a015a;
    public static int resIdUpperI2 = 0x7f0a01bf;
    public static int resIdUpperI3 = 0x7f0a0258;
    public static int resIdUpperI4 = 0x7f0a02aa;
    public static int resIdUpperI5 = 0x7f0a036f;
    public static int resIdUpperI6 = 0x7f0a03be;
    public static int resIdUpperI7 = 0x7f0a0445;
    public static int resIdUpperI8 = 0x7f0a047e;
    public static int resIdUpperI9 = 0x7f0a0501;

    /**
     * resIdUpperJ2 (0x7f0a01c3) is 4 above I2 (0x7f0a01bf).
     */
    public static int resIdUpperJ0 = 0x7f0a00d3;
    public static int resIdUpperJ1 = 0x7f0a015b;
    public static int resIdUpperJ2 = 0x7f0a01c3;
    public static int resIdUpperJ3 = 0x7f0a0259;
    public static int resIdUpperJ4 = 0x7f0a02ac;
    public static int resIdUpperJ5 = 0x7f0a0370;
    public static int resIdUpperJ6 = 0x7f0a03bf;
    public static int resIdUpperJ7 = 0x7f0a0446;
    public static int resIdUpperJ8 = 0x7f0a047f;
    public static int resIdUpperJ9 = 0x7f0a0502;

    /**
     * Every K field is exactly one above the J field with the same suffix. For example, J5 is
     * 0x7f0a0370 and K5 is 0x7f0a0371; J9 is 0x7f0a0502 and K9 is 0x7f0a0503.
     */
    public static int resIdUpperK0 = 0x7f0a00d4;
    public static int resIdUpperK1 = 0x7f0a015c;
    public static int resIdUpperK2 = 0x7f0a01c4;
    public static int resIdUpperK3 = 0x7f0a025a;
    public static int resIdUpperK4 = 0x7f0a02ad;
    public static int resIdUpperK5 = 0x7f0a0371;
    public static int resIdUpperK6 = 0x7f0a03c0;
    public static int resIdUpperK7 = 0x7f0a0447;
    public static int resIdUpperK8 = 0x7f0a0480;
    public static int resIdUpperK9 = 0x7f0a0503;

    /**
     * resIdUpperL3 (0x7f0a025c) is two above K3 (0x7f0a025a), which breaks the one-step run that K
     * kept with J.
     */
    public static int resIdUpperL0 = 0x7f0a00d5;
    public static int resIdUpperL1 = 0x7f0a015d;
    public static int resIdUpperL2 = 0x7f0a01c5;
    public static int resIdUpperL3 = 0x7f0a025c;
    public static int resIdUpperL4 = 0x7f0a02ae;
    public static int resIdUpperL5 = 0x7f0a0373;
    public static int resIdUpperL6 = 0x7f0a03c1;
    public static int resIdUpperL7 = 0x7f0a0448;
    public static int resIdUpperL8 = 0x7f0a0481;
    public static int resIdUpperL9 = 0x7f0a0504;

    /**
     * resIdUpperM4 (0x7f0a02b2) is 4 above L4 (0x7f0a02ae), and M1 (0x7f0a0160) is 3 above L1.
     */
    public static int resIdUpperM0 = 0x7f0a00d6;
    public static int resIdUpperM1 = 0x7f0a0160;
    public static int resIdUpperM2 = 0x7f0a01c6;
    public static int resIdUpperM3 = 0x7f0a025d;
    public static int resIdUpperM4 = 0x7f0a02b2;
    public static int resIdUpperM5 = 0x7f0a0374;
    public static int resIdUpperM6 = 0x7f0a03c4;
    public static int resIdUpperM7 = 0x7f0a0449;
    public static int resIdUpperM8 = 0x7f0a0482;
    public static int resIdUpperM9 = 0x7f0a0505;

    /**
     * resIdUpperN1 (0x7f0a0165) is 5 above M1 (0x7f0a0160). N7 (0x7f0a044c) is 3 above M7.
     */
    public static int resIdUpperN0 = 0x7f0a00d7;
    public static int resIdUpperN1 = 0x7f0a0165;
    public static int resIdUpperN2 = 0x7f0a01c7;
    public static int resIdUpperN3 = 0x7f0a025e;
    public static int resIdUpperN4 = 0x7f0a02b3;
    public static int resIdUpperN5 = 0x7f0a0375;
    public static int resIdUpperN6 = 0x7f0a03c5;
    public static int resIdUpperN7 = 0x7f0a044c;
    public static int resIdUpperN8 = 0x7f0a0483;
    public static int resIdUpperN9 = 0x7f0a0506;

    /**
     * resIdUpperO6 (0x7f0a03d0) is 11 above N6 (0x7f0a03c5). O9 (0x7f0a0508) is two above N9.
     */
    public static int resIdUpperO0 = 0x7f0a00d8;
    public static int resIdUpperO1 = 0x7f0a0166;
    public static int resIdUpperO2 = 0x7f0a01c8;
    public static int resIdUpperO3 = 0x7f0a025f;
    public static int resIdUpperO4 = 0x7f0a02b4;
    public static int resIdUpperO5 = 0x7f0a0376;
    public static int resIdUpperO6 = 0x7f0a03d0;
    public static int resIdUpperO7 = 0x7f0a044d;
    public static int resIdUpperO8 = 0x7f0a0484;
    public static int resIdUpperO9 = 0x7f0a0508;

    /**
     * From P6 (0x7f0a03d2) through Z6 (0x7f0a03dc), the capital 6-suffix fields are consecutive,
     * one per letter.
     */
    public static int resIdUpperP0 = 0x7f0a00d9;
    public static int resIdUpperP1 = 0x7f0a0167;
    public static int resIdUpperP2 = 0x7f0a01ca;
    public static int resIdUpperP3 = 0x7f0a0260;
    public static int resIdUpperP4 = 0x7f0a02b6;
    public static int resIdUpperP5 = 0x7f0a0377;
    public static int resIdUpperP6 = 0x7f0a03d2;
    public static int resIdUpperP7 = 0x7f0a044e;
    public static int resIdUpperP8 = 0x7f0a0485;
    public static int resIdUpperP9 = 0x7f0a0509;

    /**
     * resIdUpperQ1 (0x7f0a016b) is 4 above P1 (0x7f0a0167).
     */
    public static int resIdUpperQ0 = 0x7f0a00da;
    public static int resIdUpperQ1 = 0x7f0a016b;
    public static int resIdUpperQ2 = 0x7f0a01cb;
    public static int resIdUpperQ3 = 0x7f0a0262;
    public static int resIdUpperQ4 = 0x7f0a02b7;
    public static int resIdUpperQ5 = 0x7f0a0378;
    public static int resIdUpperQ6 = 0x7f0a03d3;
    public static int resIdUpperQ7 = 0x7f0a044f;
    public static int resIdUpperQ8 = 0x7f0a0486;
    public static int resIdUpperQ9 = 0x7f0a050a;

    /**
     * resIdUpperR9 (0x7f0a050c) is two above Q9 (0x7f0a050a). From Q8 through Y8, the 8-suffix
     * column is consecutive (0x7f0a0486 to 0x7f0a048e).
     */
    public static int resIdUpperR0 = 0x7f0a00db;
    public static int resIdUpperR1 = 0x7f0a016c;
    public static int resIdUpperR2 = 0x7f0a01cc;
    public static int resIdUpperR3 = 0x7f0a0263;
    public static int resIdUpperR4 = 0x7f0a02b8;
    public static int resIdUpperR5 = 0x7f0a0379;
    public static int resIdUpperR6 = 0x7f0a03d4;
    public static int resIdUpperR7 = 0x7f0a0450;
    public static int resIdUpperR8 = 0x7f0a0487;
    public static int resIdUpperR9 = 0x7f0a050c;

    /**
     * resIdUpperS1 (0x7f0a0171) is 5 above R1 (0x7f0a016c).
     */
    public static int resIdUpperS0 = 0x7f0a00dc;
    public static int resIdUpperS1 = 0x7f0a0171;
    public static int resIdUpperS2 = 0x7f0a01cd;
    public static int resIdUpperS3 = 0x7f0a0265;
    public static int resIdUpperS4 = 0x7f0a02b9;
    public static int resIdUpperS5 = 0x7f0a037a;
    public static int resIdUpperS6 = 0x7f0a03d5;
    public static int resIdUpperS7 = 0x7f0a0451;
    public static int resIdUpperS8 = 0x7f0a0488;
    public static int resIdUpperS9 = 0x7f0a050d;

    /**
     * resIdUpperT1 (0x7f0a0173) is two above S1 (0x7f0a0171).
     */
    public static int resIdUpperT0 = 0x7f0a00dd;
    public static int resIdUpperT1 = 0x7f0a0173;
    public static int resIdUpperT2 = 0x7f0a01ce;
    public static int resIdUpperT3 = 0x7f0a0266;
    public static int resIdUpperT4 = 0x7f0a02ba;
    public static int resIdUpperT5 = 0x7f0a037b;
    public static int resIdUpperT6 = 0x7f0a03d6;
    public static int resIdUpperT7 = 0x7f0a0452;
    public static int resIdUpperT8 = 0x7f0a0489;
    public static int resIdUpperT9 = 0x7f0a050e;

    /**
     * resIdUpperU2 (0x7f0a01d0) is two above T2 (0x7f0a01ce).
     */
    public static int resIdUpperU0 = 0x7f0a00de;
    public static int resIdUpperU1 = 0x7f0a0174;
    public static int resIdUpperU2 = 0x7f0a01d0;
    public static int resIdUpperU3 = 0x7f0a0267;
    public static int resIdUpperU4 = 0x7f0a02bb;
    public static int resIdUpperU5 = 0x7f0a037c;
    public static int resIdUpperU6 = 0x7f0a03d7;
    public static int resIdUpperU7 = 0x7f0a0453;
    public static int resIdUpperU8 = 0x7f0a048a;
    public static int resIdUpperU9 = 0x7f0a050f;

    /**
     * resIdUpperV5 (0x7f0a037e) is two above U5 (0x7f0a037c). The other V fields are one above the
     * matching U field.
     */
    public static int resIdUpperV0 = 0x7f0a00df;
    public static int resIdUpperV1 = 0x7f0a0175;
    public static int resIdUpperV2 = 0x7f0a01d1;
    public static int resIdUpperV3 = 0x7f0a0268;
    public static int resIdUpperV4 = 0x7f0a02bc;
    public static int resIdUpperV5 = 0x7f0a037e;
    public static int resIdUpperV6 = 0x7f0a03d8;
    public static int resIdUpperV7 = 0x7f0a0454;
    public static int resIdUpperV8 = 0x7f0a048b;
    public static int resIdUpperV9 = 0x7f0a0510;

    /**
     * Every W field is exactly one above the V field with the same suffix. For example, V4 is
     * 0x7f0a02bc and W4 is 0x7f0a02bd.
     */
    public static int resIdUpperW0 = 0x7f0a00e0;
    public static int resIdUpperW1 = 0x7f0a0176;
    public static int resIdUpperW2 = 0x7f0a01d2;
    public static int resIdUpperW3 = 0x7f0a0269;
    public static int resIdUpperW4 = 0x7f0a02bd;
    public static int resIdUpperW5 = 0x7f0a037f;
    public static int resIdUpperW6 = 0x7f0a03d9;
    public static int resIdUpperW7 = 0x7f0a0455;
    public static int resIdUpperW8 = 0x7f0a048c;
    public static int resIdUpperW9 = 0x7f0a0511;

    /**
     * resIdUpperX4 (0x7f0a02dc) is 31 above W4 (0x7f0a02bd), the widest step in the capital
     * 4-suffix column.
     */
    public static int resIdUpperX0 = 0x7f0a00e1;
    public static int resIdUpperX1 = 0x7f0a0177;
    public static int resIdUpperX2 = 0x7f0a01d4;
    public static int resIdUpperX3 = 0x7f0a026a;
    public static int resIdUpperX4 = 0x7f0a02dc;
    public static int resIdUpperX5 = 0x7f0a0380;
    public static int resIdUpperX6 = 0x7f0a03da;
    public static int resIdUpperX7 = 0x7f0a0456;
    public static int resIdUpperX8 = 0x7f0a048d;
    public static int resIdUpperX9 = 0x7f0a0512;

    /**
     * resIdUpperY2 (0x7f0a01d9) is 5 above X2 (0x7f0a01d4). Y9 (0x7f0a0514) is two above X9.
     */
    public static int resIdUpperY0 = 0x7f0a00e2;
    public static int resIdUpperY1 = 0x7f0a0178;
    public static int resIdUpperY2 = 0x7f0a01d9;
    public static int resIdUpperY3 = 0x7f0a026b;
    public static int resIdUpperY4 = 0x7f0a02dd;
    public static int resIdUpperY5 = 0x7f0a0381;
    public static int resIdUpperY6 = 0x7f0a03db;
    public static int resIdUpperY7 = 0x7f0a0457;
    public static int resIdUpperY8 = 0x7f0a048e;
    public static int resIdUpperY9 = 0x7f0a0514;

    /**
     * The Z group holds the highest capital ids. Z9 (0x7f0a0515) is one below resIdLowerAa
     * (0x7f0a0516), which opens the lowercase a-suffix column. Z8 (0x7f0a0490) is two above Y8.
     */
    public static int resIdUpperZ0 = 0x7f0a00e3;
    public static int resIdUpperZ1 = 0x7f0a0179;
    public static int resIdUpperZ2 = 0x7f0a01da;
    public static int resIdUpperZ3 = 0x7f0a026c;
    public static int resIdUpperZ4 = 0x7f0a02df;
    public static int resIdUpperZ5 = 0x7f0a0382;
    public static int resIdUpperZ6 = 0x7f0a03dc;
    public static int resIdUpperZ7 = 0x7f0a0458;
    public static int resIdUpperZ8 = 0x7f0a0490;
    public static int resIdUpperZ9 = 0x7f0a0515;

    /**
     * The lowercase groups for A through W have eleven fields, suffixed 0 to 9 and then a. The
     * groups named resIdLowerX, resIdLowerY and resIdLowerZ followed by a digit have only ten.
     * This group starts at 0x7f0a00ac, one above resIdUpperZ (0x7f0a00ab), and ends at
     * resIdLowerAa (0x7f0a0516).
     */
    public static int resIdLowerA0 = 0x7f0a00ac;
    public static int resIdLowerA1 = 0x7f0a00e4;
    public static int resIdLowerA2 = 0x7f0a017a;
    public static int resIdLowerA3 = 0x7f0a01db;
    public static int resIdLowerA4 = 0x7f0a026d;
    public static int resIdLowerA5 = 0x7f0a02e0;
    public static int resIdLowerA6 = 0x7f0a0383;
    public static int resIdLowerA7 = 0x7f0a03dd;
    public static int resIdLowerA8 = 0x7f0a0459;
    public static int resIdLowerA9 = 0x7f0a0491;
    public static int resIdLowerAa = 0x7f0a0516;

    /**
     * resIdLowerB3 (0x7f0a01e2) is 7 above A3 (0x7f0a01db). B5 (0x7f0a02ea) is 10 above A5.
     */
    public static int resIdLowerB0 = 0x7f0a00ad;
    public static int resIdLowerB1 = 0x7f0a00e5;
    public static int resIdLowerB2 = 0x7f0a017b;
    public static int resIdLowerB3 = 0x7f0a01e2;
    public static int resIdLowerB4 = 0x7f0a026e;
    public static int resIdLowerB5 = 0x7f0a02ea;
    public static int resIdLowerB6 = 0x7f0a0384;
    public static int resIdLowerB7 = 0x7f0a03de;
    public static int resIdLowerB8 = 0x7f0a045a;
    public static int resIdLowerB9 = 0x7f0a0492;
    public static int resIdLowerBa = 0x7f0a0517;

    /**
     * resIdLowerC9 (0x7f0a0497) is 5 above B9 (0x7f0a0492), and Ca (0x7f0a0519) is two above Ba.
     */
    public static int resIdLowerC0 = 0x7f0a00ae;
    public static int resIdLowerC1 = 0x7f0a00e6;
    public static int resIdLowerC2 = 0x7f0a017c;
    public static int resIdLowerC3 = 0x7f0a01e3;
    public static int resIdLowerC4 = 0x7f0a0270;
    public static int resIdLowerC5 = 0x7f0a02ec;
    public static int resIdLowerC6 = 0x7f0a0385;
    public static int resIdLowerC7 = 0x7f0a03df;
    public static int resIdLowerC8 = 0x7f0a045b;
    public static int resIdLowerC9 = 0x7f0a0497;
    public static int resIdLowerCa = 0x7f0a0519;

    /**
     * resIdLowerD5 (0x7f0a0308) is 28 above C5 (0x7f0a02ec). D3 (0x7f0a01ed) is 10 above C3.
     */
    public static int resIdLowerD0 = 0x7f0a00af;
    public static int resIdLowerD1 = 0x7f0a00e7;
    public static int resIdLowerD2 = 0x7f0a017d;
    public static int resIdLowerD3 = 0x7f0a01ed;
    public static int resIdLowerD4 = 0x7f0a0271;
    public static int resIdLowerD5 = 0x7f0a0308;
    public static int resIdLowerD6 = 0x7f0a0386;
    public static int resIdLowerD7 = 0x7f0a03e0;
    public static int resIdLowerD8 = 0x7f0a045c;
    public static int resIdLowerD9 = 0x7f0a0499;
    public static int resIdLowerDa = 0x7f0a051a;

    /**
     * resIdLowerE9 (0x7f0a04ab) is 18 above D9 (0x7f0a0499).
     */
    public static int resIdLowerE0 = 0x7f0a00b0;
    public static int resIdLowerE1 = 0x7f0a00e8;
    public static int resIdLowerE2 = 0x7f0a017e;
    public static int resIdLowerE3 = 0x7f0a01f0;
    public static int resIdLowerE4 = 0x7f0a0272;
    public static int resIdLowerE5 = 0x7f0a0309;
    public static int resIdLowerE6 = 0x7f0a0387;
    public static int resIdLowerE7 = 0x7f0a03e1;
    public static int resIdLowerE8 = 0x7f0a045d;
    public static int resIdLowerE9 = 0x7f0a04ab;
    public static int resIdLowerEa = 0x7f0a051b;

    /**
     * resIdLowerF9 (0x7f0a04c0) is 21 above E9 (0x7f0a04ab). Fa (0x7f0a0527) is 12 above Ea
     * (0x7f0a051b).
     */
    public static int resIdLowerF0 = 0x7f0a00b1;
    public static int resIdLowerF1 = 0x7f0a00ea;
    public static int resIdLowerF2 = 0x7f0a017f;
    public static int resIdLowerF3 = 0x7f0a01f1;
    public static int resIdLowerF4 = 0x7f0a0273;
    public static int resIdLowerF5 = 0x7f0a030a;
    public static int resIdLowerF6 = 0x7f0a0388;
    public static int resIdLowerF7 = 0x7f0a03e5;
    public static int resIdLowerF8 = 0x7f0a0460;
    public static int resIdLowerF9 = 0x7f0a04c0;
    public static int resIdLowerFa = 0x7f0a0527;

    /**
     * resIdLowerG2 (0x7f0a0181) is two above F2 (0x7f0a017f), and G4 (0x7f0a0277) is 4 above F4.
     */
    public static int resIdLowerG0 = 0x7f0a00b2;
    public static int resIdLowerG1 = 0x7f0a00eb;
    public static int resIdLowerG2 = 0x7f0a0181;
    public static int resIdLowerG3 = 0x7f0a01f2;
    public static int resIdLowerG4 = 0x7f0a0277;
    public static int resIdLowerG5 = 0x7f0a030e;
    public static int resIdLowerG6 = 0x7f0a0389;
    public static int resIdLowerG7 = 0x7f0a03e6;
    public static int resIdLowerG8 = 0x7f0a0461;
    public static int resIdLowerG9 = 0x7f0a04c4;
    public static int resIdLowerGa = 0x7f0a0528;

    /**
     * resIdLowerH4 (0x7f0a0279) is two above G4. Ha (0x7f0a052b) is 3 above Ga (0x7f0a0528).
     */
    public static int resIdLowerH0 = 0x7f0a00b3;
    public static int resIdLowerH1 = 0x7f0a00ec;
    public static int resIdLowerH2 = 0x7f0a0182;
    public static int resIdLowerH3 = 0x7f0a01f3;
    public static int resIdLowerH4 = 0x7f0a0279;
    public static int resIdLowerH5 = 0x7f0a030f;
    public static int resIdLowerH6 = 0x7f0a038a;
    public static int resIdLowerH7 = 0x7f0a03e7;
    public static int resIdLowerH8 = 0x7f0a0462;
    public static int resIdLowerH9 = 0x7f0a04c5;
    public static int resIdLowerHa = 0x7f0a052b;

    /**
     * resIdLowerI7 (0x7f0a03f1) is 10 above H7 (0x7f0a03e7), and I4 (0x7f0a027d) is 4 above H4.
     */
    public static int resIdLowerI0 = 0x7f0a00b4;
    public static int resIdLowerI1 = 0x7f0a00ed;
    public static int resIdLowerI2 = 0x7f0a0183;
    public static int resIdLowerI3 = 0x7f0a01f4;
    public static int resIdLowerI4 = 0x7f0a027d;
    public static int resIdLowerI5 = 0x7f0a0310;
    public static int resIdLowerI6 = 0x7f0a038b;
    public static int resIdLowerI7 = 0x7f0a03f1;
    public static int resIdLowerI8 = 0x7f0a0463;
    public static int resIdLowerI9 = 0x7f0a04c6;
    public static int resIdLowerIa = 0x7f0a052d;

    /**
     * resIdLowerJ7 (0x7f0a03fc) is 11 above I7 (0x7f0a03f1). J1 (0x7f0a00f4) is 7 above I1
     * (0x7f0a00ed).
     */
    public static int resIdLowerJ0 = 0x7f0a00b5;
    public static int resIdLowerJ1 = 0x7f0a00f4;
    public static int resIdLowerJ2 = 0x7f0a0184;
    public static int resIdLowerJ3 = 0x7f0a01f5;
    public static int resIdLowerJ4 = 0x7f0a0284;
    public static int resIdLowerJ5 = 0x7f0a0311;
    public static int resIdLowerJ6 = 0x7f0a038c;
    public static int resIdLowerJ7 = 0x7f0a03fc;
    public static int resIdLowerJ8 = 0x7f0a0464;
    public static int resIdLowerJ9 = 0x7f0a04c9;
    public static int resIdLowerJa = 0x7f0a0531;

    /**
     * resIdLowerK5 (0x7f0a031e) is 13 above J5 (0x7f0a0311).
     */
    public static int resIdLowerK0 = 0x7f0a00b6;
    public static int resIdLowerK1 = 0x7f0a00f7;
    public static int resIdLowerK2 = 0x7f0a0185;
    public static int resIdLowerK3 = 0x7f0a01f6;
    public static int resIdLowerK4 = 0x7f0a028a;
    public static int resIdLowerK5 = 0x7f0a031e;
    public static int resIdLowerK6 = 0x7f0a038d;
    public static int resIdLowerK7 = 0x7f0a03fd;
    public static int resIdLowerK8 = 0x7f0a0466;
    public static int resIdLowerK9 = 0x7f0a04cb;
    public static int resIdLowerKa = 0x7f0a0534;

    /**
     * resIdLowerL1 (0x7f0a00fd) is 6 above K1 (0x7f0a00f7), and L3 (0x7f0a01f9) is 3 above K3.
     */
    public static int resIdLowerL0 = 0x7f0a00b7;
    public static int resIdLowerL1 = 0x7f0a00fd;
    public static int resIdLowerL2 = 0x7f0a0186;
    public static int resIdLowerL3 = 0x7f0a01f9;
    public static int resIdLowerL4 = 0x7f0a028b;
    public static int resIdLowerL5 = 0x7f0a031f;
    public static int resIdLowerL6 = 0x7f0a038e;
    public static int resIdLowerL7 = 0x7f0a03fe;
    public static int resIdLowerL8 = 0x7f0a0467;
    public static int resIdLowerL9 = 0x7f0a04cd;
    public static int resIdLowerLa = 0x7f0a0535;

    /**
     * resIdLowerM1 (0x7f0a0115) is 24 above L1 (0x7f0a00fd), the widest step in the lowercase
     * 1-suffix column.
     */
    public static int resIdLowerM0 = 0x7f0a00b8;
    public static int resIdLowerM1 = 0x7f0a0115;
    public static int resIdLowerM2 = 0x7f0a0187;
    public static int resIdLowerM3 = 0x7f0a01fc;
    public static int resIdLowerM4 = 0x7f0a028c;
    public static int resIdLowerM5 = 0x7f0a0320;
    public static int resIdLowerM6 = 0x7f0a038f;
    public static int resIdLowerM7 = 0x7f0a0402;
    public static int resIdLowerM8 = 0x7f0a0468;
    public static int resIdLowerM9 = 0x7f0a04ce;
    public static int resIdLowerMa = 0x7f0a0536;

    /**
     * resIdLowerN3 (0x7f0a0200) is 4 above M3 (0x7f0a01fc).
     */
    public static int resIdLowerN0 = 0x7f0a00b9;
    public static int resIdLowerN1 = 0x7f0a0116;
    public static int resIdLowerN2 = 0x7f0a0188;
    public static int resIdLowerN3 = 0x7f0a0200;
    public static int resIdLowerN4 = 0x7f0a028d;
    public static int resIdLowerN5 = 0x7f0a0321;
    public static int resIdLowerN6 = 0x7f0a0390;
    public static int resIdLowerN7 = 0x7f0a0403;
    public static int resIdLowerN8 = 0x7f0a0469;
    public static int resIdLowerN9 = 0x7f0a04d0;
    public static int resIdLowerNa = 0x7f0a0537;

    /**
     * resIdLowerO1 (0x7f0a0121) is 11 above N1 (0x7f0a0116). O9 (0x7f0a04de) is 14 above N9
     * (0x7f0a04d0).
     */
    public static int resIdLowerO0 = 0x7f0a00ba;
    public static int resIdLowerO1 = 0x7f0a0121;
    public static int resIdLowerO2 = 0x7f0a0189;
    public static int resIdLowerO3 = 0x7f0a0202;
    public static int resIdLowerO4 = 0x7f0a028e;
    public static int resIdLowerO5 = 0x7f0a0322;
    public static int resIdLowerO6 = 0x7f0a0391;
    public static int resIdLowerO7 = 0x7f0a0408;
    public static int resIdLowerO8 = 0x7f0a046a;
    public static int resIdLowerO9 = 0x7f0a04de;
    public static int resIdLowerOa = 0x7f0a0538;

    /**
     * resIdLowerP0 (0x7f0a00bd) is 3 above O0 (0x7f0a00ba), so 0x7f0a00bb and 0x7f0a00bc are not
     * used in the lowercase 0-suffix column.
     */
    public static int resIdLowerP0 = 0x7f0a00bd;
    public static int resIdLowerP1 = 0x7f0a0128;
    public static int resIdLowerP2 = 0x7f0a018a;
    public static int resIdLowerP3 = 0x7f0a0203;
    public static int resIdLowerP4 = 0x7f0a028f;
    public static int resIdLowerP5 = 0x7f0a0323;
    public static int resIdLowerP6 = 0x7f0a0392;
    public static int resIdLowerP7 = 0x7f0a0409;
    public static int resIdLowerP8 = 0x7f0a046b;
    public static int resIdLowerP9 = 0x7f0a04df;
    public static int resIdLowerPa = 0x7f0a053a;

    /**
     * resIdLowerQ9 (0x7f0a04ec) is 13 above P9 (0x7f0a04df). Qa (0x7f0a0542) is 8 above Pa
     * (0x7f0a053a).
     */
    public static int resIdLowerQ0 = 0x7f0a00be;
    public static int resIdLowerQ1 = 0x7f0a012b;
    public static int resIdLowerQ2 = 0x7f0a018b;
    public static int resIdLowerQ3 = 0x7f0a020b;
    public static int resIdLowerQ4 = 0x7f0a0290;
    public static int resIdLowerQ5 = 0x7f0a0324;
    public static int resIdLowerQ6 = 0x7f0a0393;
    public static int resIdLowerQ7 = 0x7f0a040a;
    public static int resIdLowerQ8 = 0x7f0a046c;
    public static int resIdLowerQ9 = 0x7f0a04ec;
    public static int resIdLowerQa = 0x7f0a0542;

    /**
     * resIdLowerR3 (0x7f0a0210) is 5 above Q3 (0x7f0a020b).
     */
    public static int resIdLowerR0 = 0x7f0a00bf;
    public static int resIdLowerR1 = 0x7f0a012c;
    public static int resIdLowerR2 = 0x7f0a018c;
    public static int resIdLowerR3 = 0x7f0a0210;
    public static int resIdLowerR4 = 0x7f0a0293;
    public static int resIdLowerR5 = 0x7f0a0325;
    public static int resIdLowerR6 = 0x7f0a0394;
    public static int resIdLowerR7 = 0x7f0a040b;
    public static int resIdLowerR8 = 0x7f0a046d;
    public static int resIdLowerR9 = 0x7f0a04ed;
    public static int resIdLowerRa = 0x7f0a0543;

    /**
     * resIdLowerS1 (0x7f0a0130) is 4 above R1 (0x7f0a012c). Sa (0x7f0a0545) is two above Ra.
     */
    public static int resIdLowerS0 = 0x7f0a00c0;
    public static int resIdLowerS1 = 0x7f0a0130;
    public static int resIdLowerS2 = 0x7f0a018d;
    public static int resIdLowerS3 = 0x7f0a0211;
    public static int resIdLowerS4 = 0x7f0a0294;
    public static int resIdLowerS5 = 0x7f0a0326;
    public static int resIdLowerS6 = 0x7f0a0395;
    public static int resIdLowerS7 = 0x7f0a040c;
    public static int resIdLowerS8 = 0x7f0a046e;
    public static int resIdLowerS9 = 0x7f0a04ee;
    public static int resIdLowerSa = 0x7f0a0545;

    /**
     * resIdLowerTa (0x7f0a0559) is 20 above Sa (0x7f0a0545). T6 (0x7f0a039a) is 5 above S6
     * (0x7f0a0395).
     */
    public static int resIdLowerT0 = 0x7f0a00c1;
    public static int resIdLowerT1 = 0x7f0a0131;
    public static int resIdLowerT2 = 0x7f0a018e;
    public static int resIdLowerT3 = 0x7f0a0212;
    public static int resIdLowerT4 = 0x7f0a0295;
    public static int resIdLowerT5 = 0x7f0a0327;
    public static int resIdLowerT6 = 0x7f0a039a;
    public static int resIdLowerT7 = 0x7f0a040d;
    public static int resIdLowerT8 = 0x7f0a046f;
    public static int resIdLowerT9 = 0x7f0a04ef;
    public static int resIdLowerTa = 0x7f0a0559;

    /**
     * resIdLowerU3 (0x7f0a021b) is 9 above T3 (0x7f0a0212).
     */
    public static int resIdLowerU0 = 0x7f0a00c2;
    public static int resIdLowerU1 = 0x7f0a0132;
    public static int resIdLowerU2 = 0x7f0a018f;
    public static int resIdLowerU3 = 0x7f0a021b;
    public static int resIdLowerU4 = 0x7f0a0296;
    public static int resIdLowerU5 = 0x7f0a0328;
    public static int resIdLowerU6 = 0x7f0a039c;
    public static int resIdLowerU7 = 0x7f0a040e;
    public static int resIdLowerU8 = 0x7f0a0470;
    public static int resIdLowerU9 = 0x7f0a04f0;
    public static int resIdLowerUa = 0x7f0a055a;

    /**
     * resIdLowerV3 (0x7f0a0221) is 6 above U3, and V5 (0x7f0a032c) is 4 above U5 (0x7f0a0328).
     */
    public static int resIdLowerV0 = 0x7f0a00c3;
    public static int resIdLowerV1 = 0x7f0a0133;
    public static int resIdLowerV2 = 0x7f0a0190;
    public static int resIdLowerV3 = 0x7f0a0221;
    public static int resIdLowerV4 = 0x7f0a0297;
    public static int resIdLowerV5 = 0x7f0a032c;
    public static int resIdLowerV6 = 0x7f0a039d;
    public static int resIdLowerV7 = 0x7f0a040f;
    public static int resIdLowerV8 = 0x7f0a0471;
    public static int resIdLowerV9 = 0x7f0a04f1;
    public static int resIdLowerVa = 0x7f0a055b;

    /**
     * resIdLowerWa (0x7f0a055c) is the highest literal in the class. W2 (0x7f0a0199) is 9 above V2
     * (0x7f0a0190).
     */
    public static int resIdLowerW0 = 0x7f0a00c5;
    public static int resIdLowerW1 = 0x7f0a0137;
    public static int resIdLowerW2 = 0x7f0a0199;
    public static int resIdLowerW3 = 0x7f0a0222;
    public static int resIdLowerW4 = 0x7f0a029a;
    public static int resIdLowerW5 = 0x7f0a032d;
    public static int resIdLowerW6 = 0x7f0a039e;
    public static int resIdLowerW7 = 0x7f0a0410;
    public static int resIdLowerW8 = 0x7f0a0472;
    public static int resIdLowerW9 = 0x7f0a04f2;
    public static int resIdLowerWa = 0x7f0a055c;

    /**
     * This is the first of the three lowercase groups with no a-suffix field. X1 (0x7f0a0142) is
     * 11 above W1 (0x7f0a0137).
     */
    public static int resIdLowerX0 = 0x7f0a00c6;
    public static int resIdLowerX1 = 0x7f0a0142;
    public static int resIdLowerX2 = 0x7f0a019b;
    public static int resIdLowerX3 = 0x7f0a0228;
    public static int resIdLowerX4 = 0x7f0a029b;
    public static int resIdLowerX5 = 0x7f0a032e;
    public static int resIdLowerX6 = 0x7f0a039f;
    public static int resIdLowerX7 = 0x7f0a0411;
    public static int resIdLowerX8 = 0x7f0a0473;
    public static int resIdLowerX9 = 0x7f0a04f3;

    /**
     * resIdLowerY5 (0x7f0a0331) is 3 above X5 (0x7f0a032e).
     */
    public static int resIdLowerY0 = 0x7f0a00c7;
    public static int resIdLowerY1 = 0x7f0a0143;
    public static int resIdLowerY2 = 0x7f0a019c;
    public static int resIdLowerY3 = 0x7f0a0229;
    public static int resIdLowerY4 = 0x7f0a029c;
    public static int resIdLowerY5 = 0x7f0a0331;
    public static int resIdLowerY6 = 0x7f0a03a0;
    public static int resIdLowerY7 = 0x7f0a0412;
    public static int resIdLowerY8 = 0x7f0a0474;
    public static int resIdLowerY9 = 0x7f0a04f4;

    /**
     * resIdLowerZ5 (0x7f0a033f) is 14 above Y5 (0x7f0a0331). Z9 (0x7f0a04f5) tops the lowercase
     * 9-suffix column, 4 below resIdUpperA9 (0x7f0a04f9).
     */
    public static int resIdLowerZ0 = 0x7f0a00c8;
    public static int resIdLowerZ1 = 0x7f0a0149;
    public static int resIdLowerZ2 = 0x7f0a01a0;
    public static int resIdLowerZ3 = 0x7f0a022a;
    public static int resIdLowerZ4 = 0x7f0a029f;
    public static int resIdLowerZ5 = 0x7f0a033f;
    public static int resIdLowerZ6 = 0x7f0a03a1;
    public static int resIdLowerZ7 = 0x7f0a0415;
    public static int resIdLowerZ8 = 0x7f0a0475;
    public static int resIdLowerZ9 = 0x7f0a04f5;

    /**
     * View ids that callers read by name; each is the id that aapt gives the name.
     */
    public static int accessibilityStatementCL = uk.gov.valbelix.tflgo.R.id.accessibilityStatementCL;
    /**
     * These initialisers run when the class is first initialised, in the order written and after
     * the literal fields above. The first access to any field of this class, literal or copied,
     * therefore also loads R.id. Each field holds its own int copy taken at that moment. No
     * initialiser reads another field of this class, so reordering these lines changes no value.
     */
    public static int actionButton = uk.gov.valbelix.tflgo.R.id.actionButton;
    public static int actions_card = uk.gov.valbelix.tflgo.R.id.actions_card;
    public static int actions_layout = uk.gov.valbelix.tflgo.R.id.actions_layout;
    public static int appBar = uk.gov.valbelix.tflgo.R.id.appBar;
    public static int appBarButton = uk.gov.valbelix.tflgo.R.id.appBarButton;
    public static int appBarLayout = uk.gov.valbelix.tflgo.R.id.appBarLayout;
    public static int arrival_text = uk.gov.valbelix.tflgo.R.id.arrival_text;
    public static int arrivalIcon = uk.gov.valbelix.tflgo.R.id.arrivalIcon;
    public static int arrivalName = uk.gov.valbelix.tflgo.R.id.arrivalName;
    public static int arrivalsList = uk.gov.valbelix.tflgo.R.id.arrivalsList;
    public static int arrivalTime = uk.gov.valbelix.tflgo.R.id.arrivalTime;
    /**
     * back_button and backBtn read two different R.id names. Nothing here makes them equal, so
     * using one in place of the other looks up a different id.
     */
    public static int back_button = uk.gov.valbelix.tflgo.R.id.back_button;
    public static int backBtn = uk.gov.valbelix.tflgo.R.id.backBtn;
    public static int banner_title_text = uk.gov.valbelix.tflgo.R.id.banner_title_text;
    public static int bannerText = uk.gov.valbelix.tflgo.R.id.bannerText;
    public static int bodyText = uk.gov.valbelix.tflgo.R.id.bodyText;
    public static int borderLayer = uk.gov.valbelix.tflgo.R.id.borderLayer;
    public static int bottom_container = uk.gov.valbelix.tflgo.R.id.bottom_container;
    /**
     * bottom_sheet, bottom_sheet_layout, bottomSheet and bottomSheetContainer are four separate
     * R.id reads. Which one a caller passes decides which view it gets.
     */
    public static int bottom_sheet = uk.gov.valbelix.tflgo.R.id.bottom_sheet;
    public static int bottom_sheet_layout = uk.gov.valbelix.tflgo.R.id.bottom_sheet_layout;
    public static int bottomAnchor = uk.gov.valbelix.tflgo.R.id.bottomAnchor;
    public static int bottomBarrier = uk.gov.valbelix.tflgo.R.id.bottomBarrier;
    public static int bottomSheet = uk.gov.valbelix.tflgo.R.id.bottomSheet;
    public static int bottomSheetContainer = uk.gov.valbelix.tflgo.R.id.bottomSheetContainer;
    public static int btnCompass = uk.gov.valbelix.tflgo.R.id.btnCompass;
    public static int btnLocateUser = uk.gov.valbelix.tflgo.R.id.btnLocateUser;
    public static int buildFlavorAndVersionNoTv = uk.gov.valbelix.tflgo.R.id.buildFlavorAndVersionNoTv;
    public static int card = uk.gov.valbelix.tflgo.R.id.card;
    public static int card_first_text = uk.gov.valbelix.tflgo.R.id.card_first_text;
    public static int card_second_text = uk.gov.valbelix.tflgo.R.id.card_second_text;
    public static int card_third_text = uk.gov.valbelix.tflgo.R.id.card_third_text;
    public static int card_view = uk.gov.valbelix.tflgo.R.id.card_view;
    public static int cardButtonsCard = uk.gov.valbelix.tflgo.R.id.cardButtonsCard;
    public static int cardButtonsFirstButton = uk.gov.valbelix.tflgo.R.id.cardButtonsFirstButton;
    public static int cardButtonsSecondButton = uk.gov.valbelix.tflgo.R.id.cardButtonsSecondButton;
    public static int cardDetailsContainer = uk.gov.valbelix.tflgo.R.id.cardDetailsContainer;
    public static int cardFooterText = uk.gov.valbelix.tflgo.R.id.cardFooterText;
    public static int cardHeaderBadgeImage = uk.gov.valbelix.tflgo.R.id.cardHeaderBadgeImage;
    public static int cardHeaderImageView = uk.gov.valbelix.tflgo.R.id.cardHeaderImageView;
    public static int cardHeaderIncludedLayout = uk.gov.valbelix.tflgo.R.id.cardHeaderIncludedLayout;
    public static int cardHeaderSubtitleText = uk.gov.valbelix.tflgo.R.id.cardHeaderSubtitleText;
    public static int cardHeaderTitleText = uk.gov.valbelix.tflgo.R.id.cardHeaderTitleText;
    public static int cardItemList = uk.gov.valbelix.tflgo.R.id.cardItemList;
    public static int cardSubtitleText = uk.gov.valbelix.tflgo.R.id.cardSubtitleText;
    public static int cardTitleText = uk.gov.valbelix.tflgo.R.id.cardTitleText;
    /**
     * The six chip fields are listed alphabetically, not in numeric order. Since none depends on
     * another, their declaration order has no effect.
     */
    public static int chipFive = uk.gov.valbelix.tflgo.R.id.chipFive;
    public static int chipFour = uk.gov.valbelix.tflgo.R.id.chipFour;
    public static int chipOne = uk.gov.valbelix.tflgo.R.id.chipOne;
    public static int chipSix = uk.gov.valbelix.tflgo.R.id.chipSix;
    public static int chipThree = uk.gov.valbelix.tflgo.R.id.chipThree;
    public static int chipTwo = uk.gov.valbelix.tflgo.R.id.chipTwo;
    public static int closeButton = uk.gov.valbelix.tflgo.R.id.closeButton;
    public static int colour_bar_container = uk.gov.valbelix.tflgo.R.id.colour_bar_container;
    public static int composeActionRow = uk.gov.valbelix.tflgo.R.id.composeActionRow;
    public static int composeBodyLayout = uk.gov.valbelix.tflgo.R.id.composeBodyLayout;
    public static int composeFooterText = uk.gov.valbelix.tflgo.R.id.composeFooterText;
    public static int composeHeaderText = uk.gov.valbelix.tflgo.R.id.composeHeaderText;
    public static int composeLabelText = uk.gov.valbelix.tflgo.R.id.composeLabelText;
    public static int composeLayoutComposeView = uk.gov.valbelix.tflgo.R.id.composeLayoutComposeView;
    public static int composeLayoutContent = uk.gov.valbelix.tflgo.R.id.composeLayoutContent;
    public static int composeListView = uk.gov.valbelix.tflgo.R.id.composeListView;
    public static int composeSideFooter = uk.gov.valbelix.tflgo.R.id.composeSideFooter;
    public static int composeSideHeader = uk.gov.valbelix.tflgo.R.id.composeSideHeader;
    public static int composeView = uk.gov.valbelix.tflgo.R.id.composeView;
    public static int constraintTextTextView = uk.gov.valbelix.tflgo.R.id.constraintTextTextView;
    public static int containerDrawer = uk.gov.valbelix.tflgo.R.id.containerDrawer;
    public static int content_layout = uk.gov.valbelix.tflgo.R.id.content_layout;
    public static int contentBarrier = uk.gov.valbelix.tflgo.R.id.contentBarrier;
    public static int contentLayout = uk.gov.valbelix.tflgo.R.id.contentLayout;
    public static int crossBtn = uk.gov.valbelix.tflgo.R.id.crossBtn;
    public static int crowding = uk.gov.valbelix.tflgo.R.id.crowding;
    /**
     * Unlike its neighbours, this field does not use its own name in R.id; it copies R.id.hidden.
     * Four fields here differ in name from the R.id entry they read: this one, expandedState,
     * fullscreenState and previewState.
     */
    public static int defaultState = uk.gov.valbelix.tflgo.R.id.hidden;
    public static int departureIcon = uk.gov.valbelix.tflgo.R.id.departureIcon;
    public static int departureList = uk.gov.valbelix.tflgo.R.id.departureList;
    public static int departureName = uk.gov.valbelix.tflgo.R.id.departureName;
    public static int departures_list = uk.gov.valbelix.tflgo.R.id.departures_list;
    public static int departureTime = uk.gov.valbelix.tflgo.R.id.departureTime;
    public static int description_text = uk.gov.valbelix.tflgo.R.id.description_text;
    public static int detailLayout = uk.gov.valbelix.tflgo.R.id.detailLayout;
    public static int details_layout = uk.gov.valbelix.tflgo.R.id.details_layout;
    public static int disruptions_view = uk.gov.valbelix.tflgo.R.id.disruptions_view;
    public static int divider = uk.gov.valbelix.tflgo.R.id.divider;
    public static int dualButtonCard = uk.gov.valbelix.tflgo.R.id.dualButtonCard;
    public static int dualButtonContainer = uk.gov.valbelix.tflgo.R.id.dualButtonContainer;
    public static int emailUsBtn = uk.gov.valbelix.tflgo.R.id.emailUsBtn;
    public static int errorImage = uk.gov.valbelix.tflgo.R.id.errorImage;
    public static int expandButton = uk.gov.valbelix.tflgo.R.id.expandButton;
    /**
     * Copies R.id.expanded rather than an id named expandedState.
     */
    public static int expandedState = uk.gov.valbelix.tflgo.R.id.expanded;
    public static int expandMapButton = uk.gov.valbelix.tflgo.R.id.expandMapButton;
    public static int fabLocation = uk.gov.valbelix.tflgo.R.id.fabLocation;
    public static int fabLocationContainer = uk.gov.valbelix.tflgo.R.id.fabLocationContainer;
    public static int fabObdeVio = uk.gov.valbelix.tflgo.R.id.fabObdeVio;
    public static int fabTimeMachine = uk.gov.valbelix.tflgo.R.id.fabTimeMachine;
    public static int fabUser = uk.gov.valbelix.tflgo.R.id.fabUser;
    public static int feedbackLabel = uk.gov.valbelix.tflgo.R.id.feedbackLabel;
    public static int fillLayer = uk.gov.valbelix.tflgo.R.id.fillLayer;
    public static int filter_layout = uk.gov.valbelix.tflgo.R.id.filter_layout;
    public static int firstSection = uk.gov.valbelix.tflgo.R.id.firstSection;
    public static int firstText = uk.gov.valbelix.tflgo.R.id.firstText;
    public static int flow = uk.gov.valbelix.tflgo.R.id.flow;
    public static int flowContentLayout = uk.gov.valbelix.tflgo.R.id.flowContentLayout;
    public static int flowEmptyText = uk.gov.valbelix.tflgo.R.id.flowEmptyText;
    public static int flowErrorText = uk.gov.valbelix.tflgo.R.id.flowErrorText;
    public static int flowIconImage = uk.gov.valbelix.tflgo.R.id.flowIconImage;
    public static int flowItemList = uk.gov.valbelix.tflgo.R.id.flowItemList;
    public static int flowToolbar = uk.gov.valbelix.tflgo.R.id.flowToolbar;
    public static int footer = uk.gov.valbelix.tflgo.R.id.footer;
    public static int footer_container = uk.gov.valbelix.tflgo.R.id.footer_container;
    public static int footer_layout = uk.gov.valbelix.tflgo.R.id.footer_layout;
    public static int footer_text = uk.gov.valbelix.tflgo.R.id.footer_text;
    public static int fourthText = uk.gov.valbelix.tflgo.R.id.fourthText;
    /**
     * fragment_container, fragment_container_view, fragmentContainer and fragmentHost each read
     * their own R.id entry. Nothing in this class relates their values.
     */
    public static int fragment_container = uk.gov.valbelix.tflgo.R.id.fragment_container;
    public static int fragment_container_view = uk.gov.valbelix.tflgo.R.id.fragment_container_view;
    public static int fragmentContainer = uk.gov.valbelix.tflgo.R.id.fragmentContainer;
    public static int fragmentHost = uk.gov.valbelix.tflgo.R.id.fragmentHost;
    public static int frame_layout = uk.gov.valbelix.tflgo.R.id.frame_layout;
    public static int frameLinearActions = uk.gov.valbelix.tflgo.R.id.frameLinearActions;
    public static int frameLinearDetail = uk.gov.valbelix.tflgo.R.id.frameLinearDetail;
    public static int frameLinearDivider = uk.gov.valbelix.tflgo.R.id.frameLinearDivider;
    public static int frameLinearFooter = uk.gov.valbelix.tflgo.R.id.frameLinearFooter;
    public static int frameLinearFrame = uk.gov.valbelix.tflgo.R.id.frameLinearFrame;
    public static int frameLinearTitle = uk.gov.valbelix.tflgo.R.id.frameLinearTitle;
    /**
     * Copies R.id.map_fullscreen, so the field name and the R.id name differ here.
     */
    public static int fullscreenState = uk.gov.valbelix.tflgo.R.id.map_fullscreen;
    public static int generalLabel = uk.gov.valbelix.tflgo.R.id.generalLabel;
    public static int gradient_colour_bar_container = uk.gov.valbelix.tflgo.R.id.gradient_colour_bar_container;
    public static int guideline = uk.gov.valbelix.tflgo.R.id.guideline;
    public static int guidelineCardGuideline = uk.gov.valbelix.tflgo.R.id.guidelineCardGuideline;
    public static int guidelineCardPrimaryText = uk.gov.valbelix.tflgo.R.id.guidelineCardPrimaryText;
    public static int guidelineCardSecondaryText = uk.gov.valbelix.tflgo.R.id.guidelineCardSecondaryText;
    public static int guidelineCardTertiaryText = uk.gov.valbelix.tflgo.R.id.guidelineCardTertiaryText;
    public static int header = uk.gov.valbelix.tflgo.R.id.header;
    public static int header_first_text = uk.gov.valbelix.tflgo.R.id.header_first_text;
    public static int header_fourth_text = uk.gov.valbelix.tflgo.R.id.header_fourth_text;
    public static int header_second_text = uk.gov.valbelix.tflgo.R.id.header_second_text;
    public static int header_third_text = uk.gov.valbelix.tflgo.R.id.header_third_text;
    public static int headerContainer = uk.gov.valbelix.tflgo.R.id.headerContainer;
    public static int headerIcon = uk.gov.valbelix.tflgo.R.id.headerIcon;
    public static int headerLayout = uk.gov.valbelix.tflgo.R.id.headerLayout;
    public static int headerSubtitle = uk.gov.valbelix.tflgo.R.id.headerSubtitle;
    public static int headerTitle = uk.gov.valbelix.tflgo.R.id.headerTitle;
    public static int headerTitleRow = uk.gov.valbelix.tflgo.R.id.headerTitleRow;
    public static int heading_text = uk.gov.valbelix.tflgo.R.id.heading_text;
    public static int icon_image = uk.gov.valbelix.tflgo.R.id.icon_image;
    public static int iconImage = uk.gov.valbelix.tflgo.R.id.iconImage;
    public static int imageOnlyIconImage = uk.gov.valbelix.tflgo.R.id.imageOnlyIconImage;
    public static int imageTextFirst = uk.gov.valbelix.tflgo.R.id.imageTextFirst;
    public static int imageTextIcon = uk.gov.valbelix.tflgo.R.id.imageTextIcon;
    public static int imageTextSecond = uk.gov.valbelix.tflgo.R.id.imageTextSecond;
    public static int infoCaption = uk.gov.valbelix.tflgo.R.id.infoCaption;
    public static int infoIcon = uk.gov.valbelix.tflgo.R.id.infoIcon;
    public static int infoLayout = uk.gov.valbelix.tflgo.R.id.infoLayout;
    public static int infoRow = uk.gov.valbelix.tflgo.R.id.infoRow;
    public static int infoSubtitle = uk.gov.valbelix.tflgo.R.id.infoSubtitle;
    public static int infoTitle = uk.gov.valbelix.tflgo.R.id.infoTitle;
    public static int itemActionRow = uk.gov.valbelix.tflgo.R.id.itemActionRow;
    public static int itemDetailCard = uk.gov.valbelix.tflgo.R.id.itemDetailCard;
    public static int itemDetailPrimaryText = uk.gov.valbelix.tflgo.R.id.itemDetailPrimaryText;
    public static int itemDetailSecondaryText = uk.gov.valbelix.tflgo.R.id.itemDetailSecondaryText;
    public static int itemDetailsRow = uk.gov.valbelix.tflgo.R.id.itemDetailsRow;
    public static int itemDetailTertiaryText = uk.gov.valbelix.tflgo.R.id.itemDetailTertiaryText;
    public static int itemDivider = uk.gov.valbelix.tflgo.R.id.itemDivider;
    public static int itemFrame = uk.gov.valbelix.tflgo.R.id.itemFrame;
    public static int itemIcon = uk.gov.valbelix.tflgo.R.id.itemIcon;
    public static int itemIconImage = uk.gov.valbelix.tflgo.R.id.itemIconImage;
    public static int itemIconOne = uk.gov.valbelix.tflgo.R.id.itemIconOne;
    public static int itemIconThree = uk.gov.valbelix.tflgo.R.id.itemIconThree;
    public static int itemIconTwo = uk.gov.valbelix.tflgo.R.id.itemIconTwo;
    public static int itemImage = uk.gov.valbelix.tflgo.R.id.itemImage;
    public static int itemLabel = uk.gov.valbelix.tflgo.R.id.itemLabel;
    public static int itemPrimaryText = uk.gov.valbelix.tflgo.R.id.itemPrimaryText;
    public static int items_list = uk.gov.valbelix.tflgo.R.id.items_list;
    public static int itemStatus = uk.gov.valbelix.tflgo.R.id.itemStatus;
    public static int itemSubtitle = uk.gov.valbelix.tflgo.R.id.itemSubtitle;
    public static int itemTime = uk.gov.valbelix.tflgo.R.id.itemTime;
    public static int itemTitle = uk.gov.valbelix.tflgo.R.id.itemTitle;
    public static int itemTitleText = uk.gov.valbelix.tflgo.R.id.itemTitleText;
    public static int itemValueText = uk.gov.valbelix.tflgo.R.id.itemValueText;
    public static int journeyAccessIcon = uk.gov.valbelix.tflgo.R.id.journeyAccessIcon;
    public static int journeyCard = uk.gov.valbelix.tflgo.R.id.journeyCard;
    public static int journeyDuration = uk.gov.valbelix.tflgo.R.id.journeyDuration;
    public static int journeyFare = uk.gov.valbelix.tflgo.R.id.journeyFare;
    public static int journeyLegList = uk.gov.valbelix.tflgo.R.id.journeyLegList;
    public static int journeyName = uk.gov.valbelix.tflgo.R.id.journeyName;
    public static int journeySubtitle = uk.gov.valbelix.tflgo.R.id.journeySubtitle;
    public static int K2 = uk.gov.valbelix.tflgo.R.id.K2;
    public static int launchScreenLabel = uk.gov.valbelix.tflgo.R.id.launchScreenLabel;
    public static int launchScreenLink = uk.gov.valbelix.tflgo.R.id.launchScreenLink;
    public static int layoutTitle = uk.gov.valbelix.tflgo.R.id.layoutTitle;
    public static int legDuration = uk.gov.valbelix.tflgo.R.id.legDuration;
    public static int legFirstLine = uk.gov.valbelix.tflgo.R.id.legFirstLine;
    public static int legRoot = uk.gov.valbelix.tflgo.R.id.legRoot;
    public static int legSecondLine = uk.gov.valbelix.tflgo.R.id.legSecondLine;
    public static int legThirdLine = uk.gov.valbelix.tflgo.R.id.legThirdLine;
    public static int line_name_text = uk.gov.valbelix.tflgo.R.id.line_name_text;
    public static int lineBadge = uk.gov.valbelix.tflgo.R.id.lineBadge;
    public static int lineColourContainer = uk.gov.valbelix.tflgo.R.id.lineColourContainer;
    public static int lineIcon = uk.gov.valbelix.tflgo.R.id.lineIcon;
    public static int lineIconContainer = uk.gov.valbelix.tflgo.R.id.lineIconContainer;
    public static int lineList = uk.gov.valbelix.tflgo.R.id.lineList;
    public static int lineNames = uk.gov.valbelix.tflgo.R.id.lineNames;
    public static int listBottomDivider = uk.gov.valbelix.tflgo.R.id.listBottomDivider;
    public static int listGuideline = uk.gov.valbelix.tflgo.R.id.listGuideline;
    public static int listIcon = uk.gov.valbelix.tflgo.R.id.listIcon;
    public static int listItems = uk.gov.valbelix.tflgo.R.id.listItems;
    public static int listRowContentLayout = uk.gov.valbelix.tflgo.R.id.listRowContentLayout;
    public static int listRowDivider = uk.gov.valbelix.tflgo.R.id.listRowDivider;
    public static int listRowLabelText = uk.gov.valbelix.tflgo.R.id.listRowLabelText;
    public static int listRowTimeText = uk.gov.valbelix.tflgo.R.id.listRowTimeText;
    public static int listRowTitleText = uk.gov.valbelix.tflgo.R.id.listRowTitleText;
    public static int listRowValueText = uk.gov.valbelix.tflgo.R.id.listRowValueText;
    public static int listScreenEmptyText = uk.gov.valbelix.tflgo.R.id.listScreenEmptyText;
    public static int listScreenListView = uk.gov.valbelix.tflgo.R.id.listScreenListView;
    public static int listScreenTitleText = uk.gov.valbelix.tflgo.R.id.listScreenTitleText;
    public static int listSubtitle = uk.gov.valbelix.tflgo.R.id.listSubtitle;
    public static int listTitle = uk.gov.valbelix.tflgo.R.id.listTitle;
    public static int listTopDivider = uk.gov.valbelix.tflgo.R.id.listTopDivider;
    public static int loadingView = uk.gov.valbelix.tflgo.R.id.loadingView;
    public static int locate_user_button = uk.gov.valbelix.tflgo.R.id.locate_user_button;
    public static int locateUserFirstButton = uk.gov.valbelix.tflgo.R.id.locateUserFirstButton;
    public static int locateUserSecondButton = uk.gov.valbelix.tflgo.R.id.locateUserSecondButton;
    public static int logo = uk.gov.valbelix.tflgo.R.id.logo;
    public static int Logo_imageView = uk.gov.valbelix.tflgo.R.id.Logo_imageView;
    public static int logoImage = uk.gov.valbelix.tflgo.R.id.logoImage;
    public static int lollipopContainer = uk.gov.valbelix.tflgo.R.id.lollipopContainer;
    public static int mainActionBar = uk.gov.valbelix.tflgo.R.id.mainActionBar;
    public static int mainActionText = uk.gov.valbelix.tflgo.R.id.mainActionText;
    public static int mainActivityActionBar = uk.gov.valbelix.tflgo.R.id.mainActivityActionBar;
    public static int mainActivityBackButton = uk.gov.valbelix.tflgo.R.id.mainActivityBackButton;
    public static int mainActivityBottomBar = uk.gov.valbelix.tflgo.R.id.mainActivityBottomBar;
    public static int mainActivityCloseImage = uk.gov.valbelix.tflgo.R.id.mainActivityCloseImage;
    public static int mainActivityComposeView = uk.gov.valbelix.tflgo.R.id.mainActivityComposeView;
    public static int mainActivityContentLayout = uk.gov.valbelix.tflgo.R.id.mainActivityContentLayout;
    public static int mainActivityFooterLayout = uk.gov.valbelix.tflgo.R.id.mainActivityFooterLayout;
    public static int mainActivityHeaderLayout = uk.gov.valbelix.tflgo.R.id.mainActivityHeaderLayout;
    public static int mainActivityHintText = uk.gov.valbelix.tflgo.R.id.mainActivityHintText;
    public static int mainActivityIncludedLayout = uk.gov.valbelix.tflgo.R.id.mainActivityIncludedLayout;
    public static int mainActivityListView = uk.gov.valbelix.tflgo.R.id.mainActivityListView;
    public static int mainActivityLogoImage = uk.gov.valbelix.tflgo.R.id.mainActivityLogoImage;
    public static int mainActivityMenuButton = uk.gov.valbelix.tflgo.R.id.mainActivityMenuButton;
    public static int mainActivityScrollView = uk.gov.valbelix.tflgo.R.id.mainActivityScrollView;
    public static int mainActivitySecondaryList = uk.gov.valbelix.tflgo.R.id.mainActivitySecondaryList;
    public static int mainActivityStatusText = uk.gov.valbelix.tflgo.R.id.mainActivityStatusText;
    public static int mainActivitySubtitleText = uk.gov.valbelix.tflgo.R.id.mainActivitySubtitleText;
    public static int mainActivityTitleText = uk.gov.valbelix.tflgo.R.id.mainActivityTitleText;
    public static int mainAvatarImage = uk.gov.valbelix.tflgo.R.id.mainAvatarImage;
    public static int mainBannerImage = uk.gov.valbelix.tflgo.R.id.mainBannerImage;
    public static int mainBodyLayout = uk.gov.valbelix.tflgo.R.id.mainBodyLayout;
    public static int mainButtonRow = uk.gov.valbelix.tflgo.R.id.mainButtonRow;
    public static int mainCaptionText = uk.gov.valbelix.tflgo.R.id.mainCaptionText;
    public static int mainContentLayout = uk.gov.valbelix.tflgo.R.id.mainContentLayout;
    public static int mainCountText = uk.gov.valbelix.tflgo.R.id.mainCountText;
    public static int mainEmptyLayout = uk.gov.valbelix.tflgo.R.id.mainEmptyLayout;
    public static int mainFooter = uk.gov.valbelix.tflgo.R.id.mainFooter;
    public static int mainFooterLayout = uk.gov.valbelix.tflgo.R.id.mainFooterLayout;
    public static int mainFooterText = uk.gov.valbelix.tflgo.R.id.mainFooterText;
    public static int mainHeader = uk.gov.valbelix.tflgo.R.id.mainHeader;
    public static int mainInfoCard = uk.gov.valbelix.tflgo.R.id.mainInfoCard;
    public static int mainItemList = uk.gov.valbelix.tflgo.R.id.mainItemList;
    public static int mainListView = uk.gov.valbelix.tflgo.R.id.mainListView;
    public static int mainLogoImage = uk.gov.valbelix.tflgo.R.id.mainLogoImage;
    public static int mainOverlayLayout = uk.gov.valbelix.tflgo.R.id.mainOverlayLayout;
    public static int mainScreenCaption = uk.gov.valbelix.tflgo.R.id.mainScreenCaption;
    public static int mainScreenCompose = uk.gov.valbelix.tflgo.R.id.mainScreenCompose;
    public static int mainScreenContent = uk.gov.valbelix.tflgo.R.id.mainScreenContent;
    public static int mainScreenEmpty = uk.gov.valbelix.tflgo.R.id.mainScreenEmpty;
    public static int mainScreenFooterImage = uk.gov.valbelix.tflgo.R.id.mainScreenFooterImage;
    public static int mainScreenFooterLayout = uk.gov.valbelix.tflgo.R.id.mainScreenFooterLayout;
    public static int mainScreenFooterText = uk.gov.valbelix.tflgo.R.id.mainScreenFooterText;
    public static int mainScreenHeaderImage = uk.gov.valbelix.tflgo.R.id.mainScreenHeaderImage;
    public static int mainScreenHeaderLayout = uk.gov.valbelix.tflgo.R.id.mainScreenHeaderLayout;
    public static int mainScreenHeaderText = uk.gov.valbelix.tflgo.R.id.mainScreenHeaderText;
    public static int mainScreenIncluded = uk.gov.valbelix.tflgo.R.id.mainScreenIncluded;
    public static int mainScreenList = uk.gov.valbelix.tflgo.R.id.mainScreenList;
    public static int mainScreenRecycler = uk.gov.valbelix.tflgo.R.id.mainScreenRecycler;
    public static int mainScreenScroll = uk.gov.valbelix.tflgo.R.id.mainScreenScroll;
    public static int mainScreenSubtitle = uk.gov.valbelix.tflgo.R.id.mainScreenSubtitle;
    public static int mainScreenSummary = uk.gov.valbelix.tflgo.R.id.mainScreenSummary;
    public static int mainScrollView = uk.gov.valbelix.tflgo.R.id.mainScrollView;
    public static int mainSecondaryList = uk.gov.valbelix.tflgo.R.id.mainSecondaryList;
    public static int mainStatusText = uk.gov.valbelix.tflgo.R.id.mainStatusText;
    public static int mainSubtitleText = uk.gov.valbelix.tflgo.R.id.mainSubtitleText;
    public static int mainThirdSection = uk.gov.valbelix.tflgo.R.id.mainThirdSection;
    public static int mainTitleText = uk.gov.valbelix.tflgo.R.id.mainTitleText;
    public static int mainVersionText = uk.gov.valbelix.tflgo.R.id.mainVersionText;
    public static int mapFragment = uk.gov.valbelix.tflgo.R.id.mapFragment;
    public static int mapFrame = uk.gov.valbelix.tflgo.R.id.mapFrame;
    public static int mapTransition = uk.gov.valbelix.tflgo.R.id.mapTransition;
    public static int mapWrapper = uk.gov.valbelix.tflgo.R.id.mapWrapper;
    public static int menuButton = uk.gov.valbelix.tflgo.R.id.menuButton;
    /**
     * The three menuItemJourneyTime fields copy three distinct R.id names ending in Arrive, Depart
     * and Now.
     */
    public static int menuItemJourneyTimeArrive = uk.gov.valbelix.tflgo.R.id.menuItemJourneyTimeArrive;
    public static int menuItemJourneyTimeDepart = uk.gov.valbelix.tflgo.R.id.menuItemJourneyTimeDepart;
    public static int menuItemJourneyTimeNow = uk.gov.valbelix.tflgo.R.id.menuItemJourneyTimeNow;
    public static int message_text = uk.gov.valbelix.tflgo.R.id.message_text;
    public static int messageText = uk.gov.valbelix.tflgo.R.id.messageText;
    public static int motionLayout = uk.gov.valbelix.tflgo.R.id.motionLayout;
    public static int N2 = uk.gov.valbelix.tflgo.R.id.N2;
    public static int nestedScrollView = uk.gov.valbelix.tflgo.R.id.nestedScrollView;
    public static int overlay = uk.gov.valbelix.tflgo.R.id.overlay;
    public static int panel = uk.gov.valbelix.tflgo.R.id.panel;
    public static int platformName = uk.gov.valbelix.tflgo.R.id.platformName;
    public static int platformStatusText = uk.gov.valbelix.tflgo.R.id.platformStatusText;
    public static int previewCloseContainer = uk.gov.valbelix.tflgo.R.id.previewCloseContainer;
    /**
     * Copies R.id.transition, the last of the four fields whose name differs from the R.id entry
     * it reads.
     */
    public static int previewState = uk.gov.valbelix.tflgo.R.id.transition;
    public static int primary_text = uk.gov.valbelix.tflgo.R.id.primary_text;
    public static int primaryLabel = uk.gov.valbelix.tflgo.R.id.primaryLabel;
    public static int primaryText = uk.gov.valbelix.tflgo.R.id.primaryText;
    /**
     * privacyNoticeCL, termsConditionsNoticeCL and accessibilityStatementCL share the CL suffix.
     * Each one still copies only the R.id entry of its own name.
     */
    public static int privacyNoticeCL = uk.gov.valbelix.tflgo.R.id.privacyNoticeCL;
    public static int resultList = uk.gov.valbelix.tflgo.R.id.resultList;
    public static int rightAppBar_button = uk.gov.valbelix.tflgo.R.id.rightAppBar_button;
    public static int screenFooterLayout = uk.gov.valbelix.tflgo.R.id.screenFooterLayout;
    public static int screenListView = uk.gov.valbelix.tflgo.R.id.screenListView;
    public static int screenTitleText = uk.gov.valbelix.tflgo.R.id.screenTitleText;
    public static int scrollResetState = uk.gov.valbelix.tflgo.R.id.scrollResetState;
    public static int scrollView = uk.gov.valbelix.tflgo.R.id.scrollView;
    public static int searchBar = uk.gov.valbelix.tflgo.R.id.searchBar;
    public static int searchBottomCompose = uk.gov.valbelix.tflgo.R.id.searchBottomCompose;
    public static int searchBottomRow = uk.gov.valbelix.tflgo.R.id.searchBottomRow;
    public static int searchEmptyState = uk.gov.valbelix.tflgo.R.id.searchEmptyState;
    public static int searchFilterLayout = uk.gov.valbelix.tflgo.R.id.searchFilterLayout;
    public static int searchPrimaryList = uk.gov.valbelix.tflgo.R.id.searchPrimaryList;
    public static int searchSecondaryList = uk.gov.valbelix.tflgo.R.id.searchSecondaryList;
    public static int searchSubtitleText = uk.gov.valbelix.tflgo.R.id.searchSubtitleText;
    public static int searchTitleText = uk.gov.valbelix.tflgo.R.id.searchTitleText;
    public static int searchTopCompose = uk.gov.valbelix.tflgo.R.id.searchTopCompose;
    public static int searchTopLayout = uk.gov.valbelix.tflgo.R.id.searchTopLayout;
    public static int searchView = uk.gov.valbelix.tflgo.R.id.searchView;
    public static int secondary_text = uk.gov.valbelix.tflgo.R.id.secondary_text;
    public static int secondaryLabel = uk.gov.valbelix.tflgo.R.id.secondaryLabel;
    public static int secondaryText = uk.gov.valbelix.tflgo.R.id.secondaryText;
    public static int secondSection = uk.gov.valbelix.tflgo.R.id.secondSection;
    public static int secondText = uk.gov.valbelix.tflgo.R.id.secondText;
    public static int sectionLayout = uk.gov.valbelix.tflgo.R.id.sectionLayout;
    public static int settingsBtn = uk.gov.valbelix.tflgo.R.id.settingsBtn;
    public static int settingsLabel = uk.gov.valbelix.tflgo.R.id.settingsLabel;
    public static int shapeActionText = uk.gov.valbelix.tflgo.R.id.shapeActionText;
    public static int shapeAvatarImage = uk.gov.valbelix.tflgo.R.id.shapeAvatarImage;
    public static int shapeBackgroundImage = uk.gov.valbelix.tflgo.R.id.shapeBackgroundImage;
    public static int shapeBadgeImage = uk.gov.valbelix.tflgo.R.id.shapeBadgeImage;
    public static int shapeBodyText = uk.gov.valbelix.tflgo.R.id.shapeBodyText;
    public static int shapeDateText = uk.gov.valbelix.tflgo.R.id.shapeDateText;
    public static int shapeDivider = uk.gov.valbelix.tflgo.R.id.shapeDivider;
    public static int shapeNameText = uk.gov.valbelix.tflgo.R.id.shapeNameText;
    /**
     * Only the id of shareDataSwitch is stored here. This class holds no state for the switch.
     */
    public static int shareDataSwitch = uk.gov.valbelix.tflgo.R.id.shareDataSwitch;
    public static int sheet = uk.gov.valbelix.tflgo.R.id.sheet;
    public static int spacer = uk.gov.valbelix.tflgo.R.id.spacer;
    public static int status_section = uk.gov.valbelix.tflgo.R.id.status_section;
    public static int statusText = uk.gov.valbelix.tflgo.R.id.statusText;
    public static int stop_name_text = uk.gov.valbelix.tflgo.R.id.stop_name_text;
    public static int stopCount = uk.gov.valbelix.tflgo.R.id.stopCount;
    public static int stopList = uk.gov.valbelix.tflgo.R.id.stopList;
    public static int stopsLayout = uk.gov.valbelix.tflgo.R.id.stopsLayout;
    public static int stopsList = uk.gov.valbelix.tflgo.R.id.stopsList;
    public static int subtitle_text = uk.gov.valbelix.tflgo.R.id.subtitle_text;
    public static int T4 = uk.gov.valbelix.tflgo.R.id.T4;
    public static int tabbedFeedComposeView = uk.gov.valbelix.tflgo.R.id.tabbedFeedComposeView;
    public static int tabbedFeedFirstList = uk.gov.valbelix.tflgo.R.id.tabbedFeedFirstList;
    public static int tabbedFeedFooterText = uk.gov.valbelix.tflgo.R.id.tabbedFeedFooterText;
    public static int tabbedFeedIconImage = uk.gov.valbelix.tflgo.R.id.tabbedFeedIconImage;
    public static int tabbedFeedLayout = uk.gov.valbelix.tflgo.R.id.tabbedFeedLayout;
    public static int tabbedFeedSecondList = uk.gov.valbelix.tflgo.R.id.tabbedFeedSecondList;
    public static int tabbedFeedSubtitleText = uk.gov.valbelix.tflgo.R.id.tabbedFeedSubtitleText;
    public static int tabbedFeedTitleText = uk.gov.valbelix.tflgo.R.id.tabbedFeedTitleText;
    public static int tagFlow = uk.gov.valbelix.tflgo.R.id.tagFlow;
    public static int termsConditionsNoticeCL = uk.gov.valbelix.tflgo.R.id.termsConditionsNoticeCL;
    /**
     * text_view and textLayoutTextView read separate R.id entries, as do the other snake_case and
     * camelCase pairs in this list.
     */
    public static int text_view = uk.gov.valbelix.tflgo.R.id.text_view;
    public static int textImageImageView = uk.gov.valbelix.tflgo.R.id.textImageImageView;
    public static int textImageTextView = uk.gov.valbelix.tflgo.R.id.textImageTextView;
    public static int textLayoutTextView = uk.gov.valbelix.tflgo.R.id.textLayoutTextView;
    public static int thirdText = uk.gov.valbelix.tflgo.R.id.thirdText;
    public static int threeTextContent = uk.gov.valbelix.tflgo.R.id.threeTextContent;
    public static int threeTextFirst = uk.gov.valbelix.tflgo.R.id.threeTextFirst;
    public static int threeTextSecond = uk.gov.valbelix.tflgo.R.id.threeTextSecond;
    public static int threeTextThird = uk.gov.valbelix.tflgo.R.id.threeTextThird;
    public static int tileModeIcon = uk.gov.valbelix.tflgo.R.id.tileModeIcon;
    public static int tileTime = uk.gov.valbelix.tflgo.R.id.tileTime;
    public static int tileTitle = uk.gov.valbelix.tflgo.R.id.tileTitle;
    public static int title_text = uk.gov.valbelix.tflgo.R.id.title_text;
    public static int toolbar = uk.gov.valbelix.tflgo.R.id.toolbar;
    public static int toolbarSection = uk.gov.valbelix.tflgo.R.id.toolbarSection;
    public static int topAppBar_button = uk.gov.valbelix.tflgo.R.id.topAppBar_button;
    public static int topBarrier = uk.gov.valbelix.tflgo.R.id.topBarrier;
    public static int touchArea = uk.gov.valbelix.tflgo.R.id.touchArea;
    /**
     * The three tripSummary text fields copy three separate R.id entries, one each for the
     * Primary, Secondary and Tertiary names.
     */
    public static int tripSummaryPrimaryText = uk.gov.valbelix.tflgo.R.id.tripSummaryPrimaryText;
    public static int tripSummarySecondaryText = uk.gov.valbelix.tflgo.R.id.tripSummarySecondaryText;
    public static int tripSummaryTertiaryText = uk.gov.valbelix.tflgo.R.id.tripSummaryTertiaryText;
    /**
     * ui_container is copied at class initialisation like the rest. A change to R.id made after
     * that point does not reach this field.
     */
    public static int ui_container = uk.gov.valbelix.tflgo.R.id.ui_container;
    public static int usageDataLabel = uk.gov.valbelix.tflgo.R.id.usageDataLabel;
    public static int usingTflGoLabel = uk.gov.valbelix.tflgo.R.id.usingTflGoLabel;
    public static int viewGuideBtn = uk.gov.valbelix.tflgo.R.id.viewGuideBtn;
    public static int X6 = uk.gov.valbelix.tflgo.R.id.X6;
}

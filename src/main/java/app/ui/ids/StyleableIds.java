/*
 * Pairs int arrays with int constants that give positions inside those same arrays, so a value is
 * read as styleable_N[styleable_N_index_K], where each constant equals the K in its own name. The
 * class keeps no state beyond these fields and has no methods. Many values recur across arrays at
 * different positions, so an index constant only means something against the array whose name it
 * carries. Several arrays have positions with no index constant, and styleable_6 names just one of
 * its thirteen positions. The index constants are compile-time constants copied into callers,
 * while the arrays are created when the class initializes.
 */
package app.ui.ids;

/**
 * Styleable attribute arrays, each followed by the indices into it.
 */
public final class StyleableIds {

  /**
   * styleable_1 holds eight values, indexed 0 to 7 by the constants below;
   * styleable_1[styleable_1_index_3] yields 2130968991. That same value sits at position 1 in
   * styleable_4 and at position 4 in styleable_14, so each lookup must pair an array with its own
   * constants.
   */
  public static final int[] styleable_1 = new int[]{16842964, 16843919, 16844096, 2130968991, 2130969017,
      2130969279, 2130969280, 2130969668};
  /**
   * Each index constant is a static final int with a constant initializer, so Java copies its
   * value into every class that uses it at compile time; if a number here changes and its users
   * are not recompiled, they keep reading the old position.
   */
  public static final int styleable_1_index_0 = 0;
  public static final int styleable_1_index_1 = 1;
  public static final int styleable_1_index_2 = 2;
  public static final int styleable_1_index_3 = 3;
  public static final int styleable_1_index_4 = 4;
  public static final int styleable_1_index_5 = 5;
  public static final int styleable_1_index_6 = 6;
  /**
   * Position 7 is the last valid one in this eight-element array; using a larger index from
   * another group, such as styleable_4_index_11, against styleable_1 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int styleable_1_index_7 = 7;

  /**
   * A two-element array whose two constants cover both positions.
   */
  public static final int[] styleable_2 = new int[]{2130969276, 2130969277};
  public static final int styleable_2_index_0 = 0;
  public static final int styleable_2_index_1 = 1;

  public static final int[] styleable_3 = new int[]{2130968654, 2130968665, 2130968667, 2130969138, 2130969337,
      2130969447, 2130969844};
  public static final int styleable_3_index_0 = 0;
  public static final int styleable_3_index_1 = 1;
  public static final int styleable_3_index_2 = 2;
  public static final int styleable_3_index_3 = 3;
  public static final int styleable_3_index_4 = 4;
  public static final int styleable_3_index_5 = 5;
  public static final int styleable_3_index_6 = 6;

  /**
   * Position order is what the constants rely on: inserting or removing a value in styleable_4
   * shifts every later entry, so each constant past that point would name a different value unless
   * it is renumbered too.
   */
  public static final int[] styleable_4 = new int[]{2130968663, 2130968991, 2130969171, 2130969174, 2130969176,
      2130969177, 2130969180, 2130969192, 2130969193, 2130969194, 2130969202, 2130969347};
  public static final int styleable_4_index_0 = 0;
  public static final int styleable_4_index_1 = 1;
  public static final int styleable_4_index_2 = 2;
  public static final int styleable_4_index_3 = 3;
  public static final int styleable_4_index_4 = 4;
  public static final int styleable_4_index_5 = 5;
  public static final int styleable_4_index_6 = 6;
  public static final int styleable_4_index_7 = 7;
  public static final int styleable_4_index_8 = 8;
  public static final int styleable_4_index_9 = 9;
  public static final int styleable_4_index_10 = 10;
  public static final int styleable_4_index_11 = 11;

  /**
   * styleable_5 has thirteen values, but its constants stop at 11, so position 12, holding
   * 2130969600, has no named index and can only be reached with the literal 12.
   */
  public static final int[] styleable_5 = new int[]{16843840, 2130968663, 2130968675, 2130968676, 2130968677,
      2130968678, 2130968679, 2130968681, 2130968682, 2130968683, 2130969111, 2130969597, 2130969600};
  public static final int styleable_5_index_0 = 0;
  public static final int styleable_5_index_1 = 1;
  public static final int styleable_5_index_2 = 2;
  public static final int styleable_5_index_3 = 3;
  public static final int styleable_5_index_4 = 4;
  public static final int styleable_5_index_5 = 5;
  public static final int styleable_5_index_6 = 6;
  public static final int styleable_5_index_7 = 7;
  public static final int styleable_5_index_8 = 8;
  public static final int styleable_5_index_9 = 9;
  public static final int styleable_5_index_10 = 10;
  public static final int styleable_5_index_11 = 11;

  /**
   * Only position 3 of these thirteen values has a constant, so styleable_6[styleable_6_index_3]
   * gives 2130968765, and any other entry needs a raw number.
   */
  public static final int[] styleable_6 = new int[]{16843071, 16843072, 2130968761, 2130968762, 2130968763,
      2130968765, 2130968766, 2130968767, 2130968884, 2130968885, 2130968887, 2130968888, 2130968890};
  public static final int styleable_6_index_3 = 3;

  /**
   * styleable_7 holds 42 values across five source lines. The first line fills positions 0 to 5,
   * and the others fill 6 to 14, 15 to 23, 24 to 32 and 33 to 41, so position 37 is 2130969597 and
   * position 38, which has no constant, is 2130969600.
   */
  public static final int[] styleable_7 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
      16843237, 2130968776, 2130968777, 2130968780, 2130968781, 2130968783, 2130968784, 2130968785, 2130968787,
      2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968798, 2130968799, 2130968800,
      2130968802, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130969006,
      2130969127, 2130969141, 2130969146, 2130969541, 2130969597, 2130969600, 2130969627, 2130969752, 2130969758};
  public static final int styleable_7_index_0 = 0;
  public static final int styleable_7_index_1 = 1;
  public static final int styleable_7_index_2 = 2;
  public static final int styleable_7_index_3 = 3;
  public static final int styleable_7_index_4 = 4;
  public static final int styleable_7_index_5 = 5;
  public static final int styleable_7_index_6 = 6;
  public static final int styleable_7_index_7 = 7;
  public static final int styleable_7_index_8 = 8;
  public static final int styleable_7_index_9 = 9;
  public static final int styleable_7_index_10 = 10;
  public static final int styleable_7_index_11 = 11;
  public static final int styleable_7_index_12 = 12;
  public static final int styleable_7_index_13 = 13;
  public static final int styleable_7_index_14 = 14;
  public static final int styleable_7_index_15 = 15;
  public static final int styleable_7_index_16 = 16;
  public static final int styleable_7_index_17 = 17;
  public static final int styleable_7_index_18 = 18;
  public static final int styleable_7_index_19 = 19;
  public static final int styleable_7_index_20 = 20;
  public static final int styleable_7_index_21 = 21;
  public static final int styleable_7_index_22 = 22;
  public static final int styleable_7_index_23 = 23;
  public static final int styleable_7_index_24 = 24;
  public static final int styleable_7_index_25 = 25;
  public static final int styleable_7_index_26 = 26;
  public static final int styleable_7_index_27 = 27;
  public static final int styleable_7_index_28 = 28;
  public static final int styleable_7_index_29 = 29;
  public static final int styleable_7_index_30 = 30;
  public static final int styleable_7_index_31 = 31;
  public static final int styleable_7_index_32 = 32;
  public static final int styleable_7_index_33 = 33;
  public static final int styleable_7_index_34 = 34;
  public static final int styleable_7_index_35 = 35;
  public static final int styleable_7_index_36 = 36;
  public static final int styleable_7_index_37 = 37;
  /**
   * The constants jump from 37 to 39 because position 38 is left unnamed; the array still keeps
   * its entry at 38, so index 39 selects 2130969627.
   */
  public static final int styleable_7_index_39 = 39;
  public static final int styleable_7_index_40 = 40;
  /**
   * Index 41 is the last position of this 42-element array and selects 2130969758.
   */
  public static final int styleable_7_index_41 = 41;

  /**
   * Values 2130969573 at position 4 and 2130969641 at position 6 also appear in styleable_21, at
   * positions 1 and 2, so the same value needs a different index in each array.
   */
  public static final int[] styleable_8 = new int[]{2130968775, 2130968794, 2130968795, 2130968796, 2130969573,
      2130969639, 2130969641};
  public static final int styleable_8_index_0 = 0;
  public static final int styleable_8_index_1 = 1;
  public static final int styleable_8_index_2 = 2;
  public static final int styleable_8_index_3 = 3;
  public static final int styleable_8_index_4 = 4;
  public static final int styleable_8_index_5 = 5;
  public static final int styleable_8_index_6 = 6;

  public static final int[] styleable_9 = new int[]{2130968815, 2130968818};
  public static final int styleable_9_index_0 = 0;
  public static final int styleable_9_index_1 = 1;

  /**
   * styleable_10[1] holds the only value in styleable_31, yet styleable_10_index_1 is 1 while
   * styleable_31_index_0 is 0.
   */
  public static final int[] styleable_10 = new int[]{2130968816, 2130969328, 2130969574};
  public static final int styleable_10_index_0 = 0;
  public static final int styleable_10_index_1 = 1;
  public static final int styleable_10_index_2 = 2;

  /**
   * Seventeen values, and all positions 0 to 16 are named.
   */
  public static final int[] styleable_11 = new int[]{2130968830, 2130968831, 2130968892, 2130969019, 2130969020,
      2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969342, 2130969549, 2130969551, 2130969669,
      2130969783, 2130969784, 2130969797};
  public static final int styleable_11_index_0 = 0;
  public static final int styleable_11_index_1 = 1;
  public static final int styleable_11_index_2 = 2;
  public static final int styleable_11_index_3 = 3;
  public static final int styleable_11_index_4 = 4;
  public static final int styleable_11_index_5 = 5;
  public static final int styleable_11_index_6 = 6;
  public static final int styleable_11_index_7 = 7;
  public static final int styleable_11_index_8 = 8;
  public static final int styleable_11_index_9 = 9;
  public static final int styleable_11_index_10 = 10;
  public static final int styleable_11_index_11 = 11;
  public static final int styleable_11_index_12 = 12;
  public static final int styleable_11_index_13 = 13;
  public static final int styleable_11_index_14 = 14;
  public static final int styleable_11_index_15 = 15;
  public static final int styleable_11_index_16 = 16;

  public static final int[] styleable_12 = new int[]{2130969212, 2130969213};
  public static final int styleable_12_index_0 = 0;
  public static final int styleable_12_index_1 = 1;

  /**
   * styleable_13[0] holds the same value as the single entry of styleable_15.
   */
  public static final int[] styleable_13 = new int[]{2130968673, 2130968674};
  public static final int styleable_13_index_0 = 0;
  public static final int styleable_13_index_1 = 1;

  /**
   * styleable_14 has 37 values. The run 2130969040 to 2130969061 fills positions 6 to 27, and only
   * 6 and 7 of those get constants. Positions 33 and 34, holding 2130969597 and 2130969600, are
   * also unnamed, so the named indices are 0 to 7, 28 to 32, 35 and 36.
   */
  public static final int[] styleable_14 = new int[]{16842766, 2130968663, 2130968664, 2130968684, 2130968991,
      2130969006, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047,
      2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056,
      2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969127, 2130969139, 2130969341, 2130969520,
      2130969541, 2130969597, 2130969600, 2130969627, 2130969832};
  public static final int styleable_14_index_0 = 0;
  public static final int styleable_14_index_1 = 1;
  public static final int styleable_14_index_2 = 2;
  public static final int styleable_14_index_3 = 3;
  public static final int styleable_14_index_4 = 4;
  public static final int styleable_14_index_5 = 5;
  public static final int styleable_14_index_6 = 6;
  public static final int styleable_14_index_7 = 7;
  /**
   * Index 28 picks 2130969127, the first value after the 22-value run.
   */
  public static final int styleable_14_index_28 = 28;
  public static final int styleable_14_index_29 = 29;
  public static final int styleable_14_index_30 = 30;
  public static final int styleable_14_index_31 = 31;
  public static final int styleable_14_index_32 = 32;
  /**
   * Index 35 selects 2130969627; index 36 selects the last entry, 2130969832.
   */
  public static final int styleable_14_index_35 = 35;
  public static final int styleable_14_index_36 = 36;

  public static final int[] styleable_15 = new int[]{2130968673};
  public static final int styleable_15_index_0 = 0;

  public static final int[] styleable_16 = new int[]{2130969188, 2130969284};
  public static final int styleable_16_index_0 = 0;
  public static final int styleable_16_index_1 = 1;

  public static final int[] styleable_17 = new int[]{16843017, 16843264, 2130969103};
  public static final int styleable_17_index_0 = 0;
  public static final int styleable_17_index_1 = 1;
  public static final int styleable_17_index_2 = 2;

  public static final int[] styleable_18 = new int[]{2130968656, 2130968657, 2130968658, 2130968659};
  public static final int styleable_18_index_0 = 0;
  public static final int styleable_18_index_1 = 1;
  public static final int styleable_18_index_2 = 2;
  public static final int styleable_18_index_3 = 3;

  /**
   * A single-element array, so index 0 is its only valid position.
   */
  public static final int[] styleable_19 = new int[]{16843296};
  public static final int styleable_19_index_0 = 0;

  /**
   * styleable_20 has 21 values. Its constants skip positions 17 and 18, which hold 2130969597 and
   * 2130969600, so styleable_20_index_19 selects 2130969670.
   */
  public static final int[] styleable_20 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
      2130968663, 2130968664, 2130968902, 2130968991, 2130969140, 2130969142, 2130969143, 2130969144, 2130969147,
      2130969148, 2130969541, 2130969597, 2130969600, 2130969670, 2130969671};
  public static final int styleable_20_index_0 = 0;
  public static final int styleable_20_index_1 = 1;
  public static final int styleable_20_index_2 = 2;
  public static final int styleable_20_index_3 = 3;
  public static final int styleable_20_index_4 = 4;
  public static final int styleable_20_index_5 = 5;
  public static final int styleable_20_index_6 = 6;
  public static final int styleable_20_index_7 = 7;
  public static final int styleable_20_index_8 = 8;
  public static final int styleable_20_index_9 = 9;
  public static final int styleable_20_index_10 = 10;
  public static final int styleable_20_index_11 = 11;
  public static final int styleable_20_index_12 = 12;
  public static final int styleable_20_index_13 = 13;
  public static final int styleable_20_index_14 = 14;
  public static final int styleable_20_index_15 = 15;
  public static final int styleable_20_index_16 = 16;
  public static final int styleable_20_index_19 = 19;
  public static final int styleable_20_index_20 = 20;

  public static final int[] styleable_21 = new int[]{2130968774, 2130969573, 2130969641};
  public static final int styleable_21_index_0 = 0;
  public static final int styleable_21_index_1 = 1;
  public static final int styleable_21_index_2 = 2;

  /**
   * styleable_22 has ten values, and positions 0 (16843277) and 5 (2130969445) have no constant,
   * so the first named index is 1.
   */
  public static final int[] styleable_22 = new int[]{16843277, 2130968930, 2130968931, 2130968932, 2130968933,
      2130969445, 2130969528, 2130969865, 2130969866, 2130969867};
  public static final int styleable_22_index_1 = 1;
  public static final int styleable_22_index_2 = 2;
  public static final int styleable_22_index_3 = 3;
  public static final int styleable_22_index_4 = 4;
  public static final int styleable_22_index_6 = 6;
  public static final int styleable_22_index_7 = 7;
  public static final int styleable_22_index_8 = 8;
  public static final int styleable_22_index_9 = 9;

  /**
   * All ten positions are named. Its first four values also appear at positions 1 to 4 of
   * styleable_20, shifted by one, so the value at styleable_23_index_0 is found in styleable_20 at
   * styleable_20_index_1.
   */
  public static final int[] styleable_23 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969172,
      2130969181, 2130969182, 2130969189, 2130969190, 2130969194};
  public static final int styleable_23_index_0 = 0;
  public static final int styleable_23_index_1 = 1;
  public static final int styleable_23_index_2 = 2;
  public static final int styleable_23_index_3 = 3;
  public static final int styleable_23_index_4 = 4;
  public static final int styleable_23_index_5 = 5;
  public static final int styleable_23_index_6 = 6;
  public static final int styleable_23_index_7 = 7;
  public static final int styleable_23_index_8 = 8;
  public static final int styleable_23_index_9 = 9;

  /**
   * styleable_24 has twelve values. Positions 7, 8 and 9 (2130969597, 2130969600, 2130969664) are
   * unnamed, so styleable_24_index_10 selects 2130969670.
   */
  public static final int[] styleable_24 = new int[]{16843237, 2130968764, 2130968776, 2130968778, 2130968779,
      2130968780, 2130969541, 2130969597, 2130969600, 2130969664, 2130969670, 2130969671};
  public static final int styleable_24_index_0 = 0;
  public static final int styleable_24_index_1 = 1;
  public static final int styleable_24_index_2 = 2;
  public static final int styleable_24_index_3 = 3;
  public static final int styleable_24_index_4 = 4;
  public static final int styleable_24_index_5 = 5;
  public static final int styleable_24_index_6 = 6;
  public static final int styleable_24_index_10 = 10;
  public static final int styleable_24_index_11 = 11;

  public static final int[] styleable_25 = new int[]{2130968717, 2130969833};
  public static final int styleable_25_index_0 = 0;
  public static final int styleable_25_index_1 = 1;

  /**
   * styleable_26 has the same contents as styleable_25 but is a separate array object:
   * Arrays.equals on the two returns true, while == returns false.
   */
  public static final int[] styleable_26 = new int[]{2130968717, 2130969833};
  public static final int styleable_26_index_0 = 0;
  public static final int styleable_26_index_1 = 1;

  /**
   * styleable_27 holds exactly the pair 2130969597, 2130969600, which several larger arrays here
   * leave without index constants.
   */
  public static final int[] styleable_27 = new int[]{2130969597, 2130969600};
  public static final int styleable_27_index_0 = 0;
  public static final int styleable_27_index_1 = 1;

  public static final int[] styleable_28 = new int[]{16843958, 16844159, 2130969283};
  public static final int styleable_28_index_0 = 0;
  public static final int styleable_28_index_1 = 1;
  public static final int styleable_28_index_2 = 2;

  /**
   * styleable_29 differs from styleable_28 only at position 0, so their index 1 and index 2 select
   * the same values.
   */
  public static final int[] styleable_29 = new int[]{16842804, 16844159, 2130969283};
  public static final int styleable_29_index_0 = 0;
  public static final int styleable_29_index_1 = 1;
  public static final int styleable_29_index_2 = 2;

  /**
   * Each of the next three arrays has one element, and index 0 is its only valid position.
   */
  public static final int[] styleable_30 = new int[]{2130969440};
  public static final int styleable_30_index_0 = 0;

  public static final int[] styleable_31 = new int[]{2130969328};
  public static final int styleable_31_index_0 = 0;

  public static final int[] styleable_32 = new int[]{2130968680};
  public static final int styleable_32_index_0 = 0;

  /**
   * styleable_33 has ten values in rising order with 2130968902 absent between positions 4 and 5;
   * that value is at position 8 of styleable_20. Index 5 here selects 2130968903.
   */
  public static final int[] styleable_33 = new int[]{2130968897, 2130968898, 2130968899, 2130968900, 2130968901,
      2130968903, 2130968904, 2130968905, 2130968906, 2130968907};
  public static final int styleable_33_index_0 = 0;
  public static final int styleable_33_index_1 = 1;
  public static final int styleable_33_index_2 = 2;
  public static final int styleable_33_index_3 = 3;
  public static final int styleable_33_index_4 = 4;
  public static final int styleable_33_index_5 = 5;
  public static final int styleable_33_index_6 = 6;
  public static final int styleable_33_index_7 = 7;
  public static final int styleable_33_index_8 = 8;
  public static final int styleable_33_index_9 = 9;

  /**
   * styleable_34 has eleven values. Positions 7 and 8 (2130969597, 2130969600) are unnamed, so
   * styleable_34_index_9 selects 2130969670.
   */
  public static final int[] styleable_34 = new int[]{2130968884, 2130968885, 2130968886, 2130968887, 2130968888,
      2130968889, 2130968890, 2130969597, 2130969600, 2130969670, 2130969671};
  public static final int styleable_34_index_0 = 0;
  public static final int styleable_34_index_1 = 1;
  public static final int styleable_34_index_2 = 2;
  public static final int styleable_34_index_3 = 3;
  public static final int styleable_34_index_4 = 4;
  public static final int styleable_34_index_5 = 5;
  public static final int styleable_34_index_6 = 6;
  public static final int styleable_34_index_9 = 9;
  public static final int styleable_34_index_10 = 10;

  /**
   * Eight values, and all positions 0 to 7 are named.
   */
  public static final int[] styleable_35 = new int[]{16843039, 2130968609, 2130968638, 2130968660, 2130968663,
      2130968664, 2130968991, 2130969335};
  public static final int styleable_35_index_0 = 0;
  public static final int styleable_35_index_1 = 1;
  public static final int styleable_35_index_2 = 2;
  public static final int styleable_35_index_3 = 3;
  public static final int styleable_35_index_4 = 4;
  public static final int styleable_35_index_5 = 5;
  public static final int styleable_35_index_6 = 6;
  public static final int styleable_35_index_7 = 7;

  /**
   * styleable_36 has 26 values. 2130969695 to 2130969717 fill positions 0 to 22, 2130969718 is not
   * present, and 2130969719 to 2130969721 fill 23 to 25. A position therefore equals the value
   * minus 2130969695 only up to index 22, and is one less than that from index 23 onward.
   */
  public static final int[] styleable_36 = new int[]{2130969695, 2130969696, 2130969697, 2130969698, 2130969699,
      2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708,
      2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717,
      2130969719, 2130969720, 2130969721};
  public static final int styleable_36_index_0 = 0;
  public static final int styleable_36_index_1 = 1;
  public static final int styleable_36_index_2 = 2;
  public static final int styleable_36_index_3 = 3;
  public static final int styleable_36_index_4 = 4;
  public static final int styleable_36_index_5 = 5;
  public static final int styleable_36_index_6 = 6;
  public static final int styleable_36_index_7 = 7;
  public static final int styleable_36_index_8 = 8;
  public static final int styleable_36_index_9 = 9;
  public static final int styleable_36_index_10 = 10;
  public static final int styleable_36_index_11 = 11;
  public static final int styleable_36_index_12 = 12;
  public static final int styleable_36_index_13 = 13;
  public static final int styleable_36_index_14 = 14;
  public static final int styleable_36_index_15 = 15;
  public static final int styleable_36_index_16 = 16;
  public static final int styleable_36_index_17 = 17;
  public static final int styleable_36_index_18 = 18;
  public static final int styleable_36_index_19 = 19;
  public static final int styleable_36_index_20 = 20;
  public static final int styleable_36_index_21 = 21;
  public static final int styleable_36_index_22 = 22;
  public static final int styleable_36_index_23 = 23;
  public static final int styleable_36_index_24 = 24;
  public static final int styleable_36_index_25 = 25;

  /**
   * styleable_37 has sixteen values. Positions 11 (16844165), 13 (2130969100) and 15 (2130969755)
   * are unnamed, so the last named index, 14, selects 2130969726.
   */
  public static final int[] styleable_37 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
      16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969092, 2130969100, 2130969726, 2130969755};
  public static final int styleable_37_index_0 = 0;
  public static final int styleable_37_index_1 = 1;
  public static final int styleable_37_index_2 = 2;
  public static final int styleable_37_index_3 = 3;
  public static final int styleable_37_index_4 = 4;
  public static final int styleable_37_index_5 = 5;
  public static final int styleable_37_index_6 = 6;
  public static final int styleable_37_index_7 = 7;
  public static final int styleable_37_index_8 = 8;
  public static final int styleable_37_index_9 = 9;
  public static final int styleable_37_index_10 = 10;
  public static final int styleable_37_index_12 = 12;
  public static final int styleable_37_index_14 = 14;

  /**
   * A single-element array, so index 0 is its only valid position.
   */
  public static final int[] styleable_38 = new int[]{2130969753};
  public static final int styleable_38_index_0 = 0;

  /**
   * styleable_39 has 63 values over eight source lines. These lines fill positions 0 to 4, 5 to
   * 13, 14 to 22, 23 to 31, 32 to 40, 41 to 49, 50 to 58 and 59 to 62. Every position is named
   * except 53 and 54, which hold 2130969597 and 2130969600.
   */
  public static final int[] styleable_39 = new int[]{16842766, 16842906, 16843088, 2130968692, 2130968693,
      2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702,
      2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968998, 2130968999, 2130969000,
      2130969001, 2130969002, 2130969003, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014,
      2130969015, 2130969018, 2130969122, 2130969123, 2130969124, 2130969125, 2130969132, 2130969133, 2130969134,
      2130969135, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969495, 2130969496, 2130969497,
      2130969516, 2130969517, 2130969518, 2130969597, 2130969600, 2130969656, 2130969657, 2130969658, 2130969659,
      2130969660, 2130969679, 2130969680, 2130969681};
  public static final int styleable_39_index_0 = 0;
  public static final int styleable_39_index_1 = 1;
  public static final int styleable_39_index_2 = 2;
  public static final int styleable_39_index_3 = 3;
  public static final int styleable_39_index_4 = 4;
  public static final int styleable_39_index_5 = 5;
  public static final int styleable_39_index_6 = 6;
  public static final int styleable_39_index_7 = 7;
  public static final int styleable_39_index_8 = 8;
  public static final int styleable_39_index_9 = 9;
  public static final int styleable_39_index_10 = 10;
  public static final int styleable_39_index_11 = 11;
  public static final int styleable_39_index_12 = 12;
  public static final int styleable_39_index_13 = 13;
  public static final int styleable_39_index_14 = 14;
  public static final int styleable_39_index_15 = 15;
  public static final int styleable_39_index_16 = 16;
  public static final int styleable_39_index_17 = 17;
  public static final int styleable_39_index_18 = 18;
  public static final int styleable_39_index_19 = 19;
  public static final int styleable_39_index_20 = 20;
  public static final int styleable_39_index_21 = 21;
  public static final int styleable_39_index_22 = 22;
  public static final int styleable_39_index_23 = 23;
  public static final int styleable_39_index_24 = 24;
  public static final int styleable_39_index_25 = 25;
  public static final int styleable_39_index_26 = 26;
  public static final int styleable_39_index_27 = 27;
  public static final int styleable_39_index_28 = 28;
  public static final int styleable_39_index_29 = 29;
  public static final int styleable_39_index_30 = 30;
  public static final int styleable_39_index_31 = 31;
  public static final int styleable_39_index_32 = 32;
  public static final int styleable_39_index_33 = 33;
  public static final int styleable_39_index_34 = 34;
  public static final int styleable_39_index_35 = 35;
  public static final int styleable_39_index_36 = 36;
  public static final int styleable_39_index_37 = 37;
  public static final int styleable_39_index_38 = 38;
  public static final int styleable_39_index_39 = 39;
  public static final int styleable_39_index_40 = 40;
  public static final int styleable_39_index_41 = 41;
  public static final int styleable_39_index_42 = 42;
  public static final int styleable_39_index_43 = 43;
  public static final int styleable_39_index_44 = 44;
  public static final int styleable_39_index_45 = 45;
  public static final int styleable_39_index_46 = 46;
  public static final int styleable_39_index_47 = 47;
  public static final int styleable_39_index_48 = 48;
  public static final int styleable_39_index_49 = 49;
  public static final int styleable_39_index_50 = 50;
  public static final int styleable_39_index_51 = 51;
  public static final int styleable_39_index_52 = 52;
  /**
   * The constants jump from 52 to 55, skipping the unnamed pair, so index 55 selects 2130969656.
   */
  public static final int styleable_39_index_55 = 55;
  public static final int styleable_39_index_56 = 56;
  public static final int styleable_39_index_57 = 57;
  public static final int styleable_39_index_58 = 58;
  public static final int styleable_39_index_59 = 59;
  public static final int styleable_39_index_60 = 60;
  public static final int styleable_39_index_61 = 61;
  /**
   * Index 62 is the last position of this 63-element array and selects 2130969681.
   */
  public static final int styleable_39_index_62 = 62;

  /**
   * 16842804 sits at position 0 here, as it does in styleable_7 and styleable_29.
   */
  public static final int[] styleable_40 = new int[]{16842804, 2130969004, 2130969005};
  public static final int styleable_40_index_0 = 0;
  public static final int styleable_40_index_1 = 1;
  public static final int styleable_40_index_2 = 2;
}

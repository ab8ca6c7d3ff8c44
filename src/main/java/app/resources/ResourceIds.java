/*
 * Holds fixed integer data and no behaviour: 295 INDEX fields of type int and 128 STYLEABLE fields
 * of type int[], all public, static and final. The single static block assigns every one of them,
 * index values first and arrays after, and Java runs it once, when the class is first initialized.
 * Each index value lies between 0 and 62, and each non-empty array lists its values in ascending
 * order, with lengths from 0 to 127. Read as a zero-based position, an index reaches a slot only
 * in an array longer than its value, so changing an array's length or order moves what an
 * unchanged index reads.
 */
package app.resources;

/** Attribute indexes and attribute id arrays used when reading styled attributes. */
public final class ResourceIds {
    /**
     * Declared without an initializer and assigned in the static block, so INDEX_1, like every
     * field in this class, is a blank final and not a constant variable. Reading it from another
     * class therefore triggers initialization of this class, which runs the whole static block and
     * allocates all 128 arrays. Its value is read at run time rather than copied into the reading
     * class, and it cannot serve as a switch case label or an annotation value, since both need
     * constant expressions.
     */
    public static final int INDEX_1;

    /**
     * Assigned 0, the first slot. Every array here has that slot except STYLEABLE_4, which is
     * empty, so reading element 0 of STYLEABLE_4 throws ArrayIndexOutOfBoundsException instead of
     * returning a value.
     */
    public static final int INDEX_2;

    /**
     * Assigned 5, the sixth slot, so it lands inside an array only if that array has at least six
     * entries; with STYLEABLE_2 (one entry) or STYLEABLE_6 (two entries) the same access would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static final int INDEX_3;

    /**
     * Assigned 41, the 42nd slot. Only seven arrays are that long: STYLEABLE_18, 26, 35, 36, 38,
     * 60 and 118. STYLEABLE_26 has exactly 42 entries, so for it 41 is the final position and
     * nothing beyond it exists.
     */
    public static final int INDEX_4;

    /**
     * The field numbers do not track the values: INDEX_4 holds 41, INDEX_5 holds 12 and INDEX_6
     * holds 1. No index value can be worked out from its field's number, so each one has to be
     * read from its own assignment in the static block.
     */
    public static final int INDEX_5;

    public static final int INDEX_6;

    public static final int INDEX_7;

    public static final int INDEX_8;

    public static final int INDEX_9;

    /**
     * Holds 0, the same value as INDEX_2, INDEX_13, INDEX_15 and INDEX_16. Equal values still live
     * in separate fields, so changing one of these assignments leaves the others at 0.
     */
    public static final int INDEX_10;

    public static final int INDEX_11;

    public static final int INDEX_12;

    public static final int INDEX_13;

    public static final int INDEX_14;

    public static final int INDEX_15;

    public static final int INDEX_16;

    public static final int INDEX_17;

    public static final int INDEX_18;

    public static final int INDEX_19;

    public static final int INDEX_20;

    public static final int INDEX_21;

    public static final int INDEX_22;

    public static final int INDEX_23;

    public static final int INDEX_24;

    public static final int INDEX_25;

    public static final int INDEX_26;

    public static final int INDEX_27;

    public static final int INDEX_28;

    public static final int INDEX_29;

    public static final int INDEX_30;

    public static final int INDEX_31;

    public static final int INDEX_32;

    public static final int INDEX_33;

    public static final int INDEX_34;

    public static final int INDEX_35;

    public static final int INDEX_36;

    public static final int INDEX_37;

    public static final int INDEX_38;

    public static final int INDEX_39;

    public static final int INDEX_40;

    public static final int INDEX_41;

    public static final int INDEX_42;

    public static final int INDEX_43;

    public static final int INDEX_44;

    public static final int INDEX_45;

    public static final int INDEX_46;

    public static final int INDEX_47;

    public static final int INDEX_48;

    public static final int INDEX_49;

    public static final int INDEX_50;

    public static final int INDEX_51;

    public static final int INDEX_52;

    public static final int INDEX_53;

    public static final int INDEX_54;

    public static final int INDEX_55;

    public static final int INDEX_56;

    public static final int INDEX_57;

    public static final int INDEX_58;

    public static final int INDEX_59;

    public static final int INDEX_60;

    public static final int INDEX_61;

    public static final int INDEX_62;

    public static final int INDEX_63;

    public static final int INDEX_64;

    public static final int INDEX_65;

    public static final int INDEX_66;

    public static final int INDEX_67;

    public static final int INDEX_68;

    public static final int INDEX_69;

    public static final int INDEX_70;

    public static final int INDEX_71;

    public static final int INDEX_72;

    public static final int INDEX_73;

    public static final int INDEX_74;

    public static final int INDEX_75;

    /**
     * The values do not cover 0 to 62 without gaps: INDEX_70 holds 52, this field holds 55, and no
     * index field in the class holds 53 or 54. Slots 53 and 54 of the long arrays are therefore
     * reached by none of these fields.
     */
    public static final int INDEX_76;

    public static final int INDEX_77;

    public static final int INDEX_78;

    public static final int INDEX_79;

    public static final int INDEX_80;

    public static final int INDEX_81;

    public static final int INDEX_82;

    public static final int INDEX_83;

    public static final int INDEX_84;

    public static final int INDEX_85;

    public static final int INDEX_86;

    public static final int INDEX_87;

    public static final int INDEX_88;

    public static final int INDEX_89;

    public static final int INDEX_90;

    public static final int INDEX_91;

    public static final int INDEX_92;

    public static final int INDEX_93;

    public static final int INDEX_94;

    public static final int INDEX_95;

    public static final int INDEX_96;

    public static final int INDEX_97;

    public static final int INDEX_98;

    public static final int INDEX_99;

    public static final int INDEX_100;

    public static final int INDEX_101;

    public static final int INDEX_102;

    public static final int INDEX_103;

    public static final int INDEX_104;

    public static final int INDEX_105;

    public static final int INDEX_106;

    public static final int INDEX_107;

    public static final int INDEX_108;

    public static final int INDEX_109;

    public static final int INDEX_110;

    public static final int INDEX_111;

    public static final int INDEX_112;

    public static final int INDEX_113;

    public static final int INDEX_114;

    public static final int INDEX_115;

    public static final int INDEX_116;

    public static final int INDEX_117;

    public static final int INDEX_118;

    /**
     * Holds 62, the largest value any index field receives. That slot needs at least 63 entries,
     * which STYLEABLE_18, 35, 36, 38, 60 and 118 have; STYLEABLE_118 has exactly 63, so 62 is its
     * last slot, and removing any entry from that array would move this position past its end.
     */
    public static final int INDEX_119;

    public static final int INDEX_120;

    public static final int INDEX_121;

    public static final int INDEX_122;

    public static final int INDEX_123;

    public static final int INDEX_124;

    public static final int INDEX_125;

    public static final int INDEX_126;

    public static final int INDEX_127;

    public static final int INDEX_128;

    public static final int INDEX_129;

    public static final int INDEX_130;

    public static final int INDEX_131;

    public static final int INDEX_132;

    public static final int INDEX_133;

    public static final int INDEX_134;

    public static final int INDEX_135;

    public static final int INDEX_136;

    public static final int INDEX_137;

    public static final int INDEX_138;

    public static final int INDEX_139;

    public static final int INDEX_140;

    public static final int INDEX_141;

    public static final int INDEX_142;

    public static final int INDEX_143;

    public static final int INDEX_144;

    public static final int INDEX_145;

    public static final int INDEX_146;

    public static final int INDEX_147;

    public static final int INDEX_148;

    public static final int INDEX_149;

    public static final int INDEX_150;

    public static final int INDEX_151;

    public static final int INDEX_152;

    public static final int INDEX_153;

    public static final int INDEX_154;

    public static final int INDEX_155;

    public static final int INDEX_156;

    public static final int INDEX_157;

    public static final int INDEX_158;

    public static final int INDEX_159;

    public static final int INDEX_160;

    public static final int INDEX_161;

    public static final int INDEX_162;

    public static final int INDEX_163;

    public static final int INDEX_164;

    public static final int INDEX_165;

    public static final int INDEX_166;

    public static final int INDEX_167;

    public static final int INDEX_168;

    public static final int INDEX_169;

    public static final int INDEX_170;

    public static final int INDEX_171;

    public static final int INDEX_172;

    public static final int INDEX_173;

    public static final int INDEX_174;

    public static final int INDEX_175;

    public static final int INDEX_176;

    public static final int INDEX_177;

    public static final int INDEX_178;

    public static final int INDEX_179;

    public static final int INDEX_180;

    public static final int INDEX_181;

    public static final int INDEX_182;

    public static final int INDEX_183;

    public static final int INDEX_184;

    public static final int INDEX_185;

    public static final int INDEX_186;

    public static final int INDEX_187;

    public static final int INDEX_188;

    public static final int INDEX_189;

    public static final int INDEX_190;

    public static final int INDEX_191;

    public static final int INDEX_192;

    public static final int INDEX_193;

    public static final int INDEX_194;

    public static final int INDEX_195;

    public static final int INDEX_196;

    public static final int INDEX_197;

    public static final int INDEX_198;

    public static final int INDEX_199;

    public static final int INDEX_200;

    public static final int INDEX_201;

    public static final int INDEX_202;

    public static final int INDEX_203;

    public static final int INDEX_204;

    public static final int INDEX_205;

    public static final int INDEX_206;

    public static final int INDEX_207;

    public static final int INDEX_208;

    public static final int INDEX_209;

    public static final int INDEX_210;

    public static final int INDEX_211;

    public static final int INDEX_212;

    public static final int INDEX_213;

    public static final int INDEX_214;

    public static final int INDEX_215;

    public static final int INDEX_216;

    public static final int INDEX_217;

    public static final int INDEX_218;

    public static final int INDEX_219;

    public static final int INDEX_220;

    public static final int INDEX_221;

    public static final int INDEX_222;

    public static final int INDEX_223;

    public static final int INDEX_224;

    public static final int INDEX_225;

    public static final int INDEX_226;

    public static final int INDEX_227;

    public static final int INDEX_228;

    public static final int INDEX_229;

    public static final int INDEX_230;

    public static final int INDEX_231;

    public static final int INDEX_232;

    public static final int INDEX_233;

    public static final int INDEX_234;

    public static final int INDEX_235;

    public static final int INDEX_236;

    public static final int INDEX_237;

    public static final int INDEX_238;

    public static final int INDEX_239;

    public static final int INDEX_240;

    public static final int INDEX_241;

    public static final int INDEX_242;

    public static final int INDEX_243;

    public static final int INDEX_244;

    public static final int INDEX_245;

    public static final int INDEX_246;

    public static final int INDEX_247;

    public static final int INDEX_248;

    public static final int INDEX_249;

    public static final int INDEX_250;

    public static final int INDEX_251;

    public static final int INDEX_252;

    public static final int INDEX_253;

    public static final int INDEX_254;

    public static final int INDEX_255;

    public static final int INDEX_256;

    public static final int INDEX_257;

    public static final int INDEX_258;

    public static final int INDEX_259;

    public static final int INDEX_260;

    public static final int INDEX_261;

    public static final int INDEX_262;

    public static final int INDEX_263;

    public static final int INDEX_264;

    public static final int INDEX_265;

    public static final int INDEX_266;

    public static final int INDEX_267;

    public static final int INDEX_268;

    public static final int INDEX_269;

    public static final int INDEX_270;

    public static final int INDEX_271;

    public static final int INDEX_272;

    public static final int INDEX_273;

    public static final int INDEX_274;

    public static final int INDEX_275;

    public static final int INDEX_276;

    public static final int INDEX_277;

    public static final int INDEX_278;

    public static final int INDEX_279;

    public static final int INDEX_280;

    public static final int INDEX_281;

    public static final int INDEX_282;

    public static final int INDEX_283;

    public static final int INDEX_284;

    public static final int INDEX_285;

    public static final int INDEX_286;

    public static final int INDEX_287;

    public static final int INDEX_288;

    public static final int INDEX_289;

    public static final int INDEX_290;

    public static final int INDEX_291;

    public static final int INDEX_292;

    public static final int INDEX_293;

    public static final int INDEX_294;

    /**
     * Last index field, set to 40 by the final index assignment before the arrays are built. The
     * 41st slot exists only in the arrays that have at least 42 entries: STYLEABLE_18, 26, 35, 36,
     * 38, 60 and 118.
     */
    public static final int INDEX_295;

    /**
     * The final modifier fixes only the reference. Any code that reads this public field can still
     * write its elements, and because the field always points at the one array built in the static
     * block, such a write is seen by every later reader. The same holds for each of the 128 array
     * fields below.
     */
    public static final int[] STYLEABLE_1;

    public static final int[] STYLEABLE_2;

    public static final int[] STYLEABLE_3;

    /**
     * The only field given an empty array. Its length is 0, a loop over it runs no iterations, and
     * every index, 0 included, is out of bounds.
     */
    public static final int[] STYLEABLE_4;

    public static final int[] STYLEABLE_5;

    public static final int[] STYLEABLE_6;

    public static final int[] STYLEABLE_7;

    public static final int[] STYLEABLE_8;

    public static final int[] STYLEABLE_9;

    public static final int[] STYLEABLE_10;

    public static final int[] STYLEABLE_11;

    public static final int[] STYLEABLE_12;

    public static final int[] STYLEABLE_13;

    public static final int[] STYLEABLE_14;

    public static final int[] STYLEABLE_15;

    public static final int[] STYLEABLE_16;

    public static final int[] STYLEABLE_17;

    /**
     * Gets the longest array in the class, 127 entries at positions 0 to 126. Every index value
     * here, 0 through 62, therefore falls inside it.
     */
    public static final int[] STYLEABLE_18;

    public static final int[] STYLEABLE_19;

    public static final int[] STYLEABLE_20;

    public static final int[] STYLEABLE_21;

    public static final int[] STYLEABLE_22;

    public static final int[] STYLEABLE_23;

    public static final int[] STYLEABLE_24;

    public static final int[] STYLEABLE_25;

    public static final int[] STYLEABLE_26;

    public static final int[] STYLEABLE_27;

    public static final int[] STYLEABLE_28;

    public static final int[] STYLEABLE_29;

    public static final int[] STYLEABLE_30;

    public static final int[] STYLEABLE_31;

    public static final int[] STYLEABLE_32;

    public static final int[] STYLEABLE_33;

    public static final int[] STYLEABLE_34;

    public static final int[] STYLEABLE_35;

    public static final int[] STYLEABLE_36;

    public static final int[] STYLEABLE_37;

    public static final int[] STYLEABLE_38;

    public static final int[] STYLEABLE_39;

    public static final int[] STYLEABLE_40;

    public static final int[] STYLEABLE_41;

    public static final int[] STYLEABLE_42;

    public static final int[] STYLEABLE_43;

    public static final int[] STYLEABLE_44;

    public static final int[] STYLEABLE_45;

    public static final int[] STYLEABLE_46;

    public static final int[] STYLEABLE_47;

    public static final int[] STYLEABLE_48;

    public static final int[] STYLEABLE_49;

    public static final int[] STYLEABLE_50;

    public static final int[] STYLEABLE_51;

    public static final int[] STYLEABLE_52;

    public static final int[] STYLEABLE_53;

    public static final int[] STYLEABLE_54;

    public static final int[] STYLEABLE_55;

    public static final int[] STYLEABLE_56;

    public static final int[] STYLEABLE_57;

    public static final int[] STYLEABLE_58;

    public static final int[] STYLEABLE_59;

    public static final int[] STYLEABLE_60;

    public static final int[] STYLEABLE_61;

    public static final int[] STYLEABLE_62;

    public static final int[] STYLEABLE_63;

    public static final int[] STYLEABLE_64;

    public static final int[] STYLEABLE_65;

    public static final int[] STYLEABLE_66;

    public static final int[] STYLEABLE_67;

    public static final int[] STYLEABLE_68;

    public static final int[] STYLEABLE_69;

    public static final int[] STYLEABLE_70;

    public static final int[] STYLEABLE_71;

    public static final int[] STYLEABLE_72;

    public static final int[] STYLEABLE_73;

    /**
     * Receives the same two values as STYLEABLE_73, but each field gets its own array object, so
     * they are not interchangeable for identity comparison or for shared writes.
     */
    public static final int[] STYLEABLE_74;

    public static final int[] STYLEABLE_75;

    public static final int[] STYLEABLE_76;

    public static final int[] STYLEABLE_77;

    public static final int[] STYLEABLE_78;

    public static final int[] STYLEABLE_79;

    public static final int[] STYLEABLE_80;

    public static final int[] STYLEABLE_81;

    public static final int[] STYLEABLE_82;

    public static final int[] STYLEABLE_83;

    public static final int[] STYLEABLE_84;

    public static final int[] STYLEABLE_85;

    public static final int[] STYLEABLE_86;

    public static final int[] STYLEABLE_87;

    public static final int[] STYLEABLE_88;

    public static final int[] STYLEABLE_89;

    public static final int[] STYLEABLE_90;

    public static final int[] STYLEABLE_91;

    public static final int[] STYLEABLE_92;

    public static final int[] STYLEABLE_93;

    public static final int[] STYLEABLE_94;

    public static final int[] STYLEABLE_95;

    public static final int[] STYLEABLE_96;

    public static final int[] STYLEABLE_97;

    public static final int[] STYLEABLE_98;

    public static final int[] STYLEABLE_99;

    public static final int[] STYLEABLE_100;

    public static final int[] STYLEABLE_101;

    public static final int[] STYLEABLE_102;

    public static final int[] STYLEABLE_103;

    public static final int[] STYLEABLE_104;

    public static final int[] STYLEABLE_105;

    public static final int[] STYLEABLE_106;

    public static final int[] STYLEABLE_107;

    public static final int[] STYLEABLE_108;

    /**
     * Receives the same six values, in the same order, as STYLEABLE_8; as with every array here,
     * it is a separate allocation.
     */
    public static final int[] STYLEABLE_109;

    public static final int[] STYLEABLE_110;

    public static final int[] STYLEABLE_111;

    public static final int[] STYLEABLE_112;

    public static final int[] STYLEABLE_113;

    public static final int[] STYLEABLE_114;

    public static final int[] STYLEABLE_115;

    public static final int[] STYLEABLE_116;

    public static final int[] STYLEABLE_117;

    /**
     * Gets a 63-entry array, so its last position is exactly 62, the highest index value in the
     * class.
     */
    public static final int[] STYLEABLE_118;

    public static final int[] STYLEABLE_119;

    public static final int[] STYLEABLE_120;

    public static final int[] STYLEABLE_121;

    public static final int[] STYLEABLE_122;

    public static final int[] STYLEABLE_123;

    public static final int[] STYLEABLE_124;

    public static final int[] STYLEABLE_125;

    public static final int[] STYLEABLE_126;

    public static final int[] STYLEABLE_127;

    /**
     * Last of the array fields, and the last field the static block assigns; once that assignment
     * has run, initialization of the class is complete.
     */
    public static final int[] STYLEABLE_128;

    static {
        // Statements in a static block run in text order, so all 295 index values are set before
        // the first array is built. No statement reads another field, so reordering them would
        // change no value. Java requires each blank final to be definitely assigned exactly once
        // here: deleting a line or repeating one stops the class from compiling. As an example of
        // use, INDEX_1 receives 11, so STYLEABLE_1[INDEX_1] would be STYLEABLE_1[11], the twelfth
        // entry, 2130968960.
        INDEX_1 = 11;
        INDEX_2 = 0;
        INDEX_3 = 5;
        // Begins a climb that rises by one at irregular steps through the block: 41 here, 42 at
        // INDEX_8, 43 at INDEX_12, 44 at INDEX_18, and so on up to 52 at INDEX_70, with runs of
        // small values interleaved between them. To find the field that names a given position,
        // search the assignments; the field number gives no hint.
        INDEX_4 = 41;
        INDEX_5 = 12;
        INDEX_6 = 1;
        INDEX_7 = 6;
        INDEX_8 = 42;
        INDEX_9 = 13;
        INDEX_10 = 0;
        INDEX_11 = 7;
        INDEX_12 = 43;
        INDEX_13 = 0;
        INDEX_14 = 14;
        INDEX_15 = 0;
        INDEX_16 = 0;
        INDEX_17 = 8;
        INDEX_18 = 44;
        INDEX_19 = 1;
        INDEX_20 = 15;
        INDEX_21 = 0;
        INDEX_22 = 1;
        INDEX_23 = 1;
        INDEX_24 = 9;
        INDEX_25 = 45;
        INDEX_26 = 2;
        INDEX_27 = 16;
        INDEX_28 = 1;
        INDEX_29 = 2;
        INDEX_30 = 10;
        INDEX_31 = 46;
        INDEX_32 = 3;
        INDEX_33 = 17;
        INDEX_34 = 2;
        INDEX_35 = 0;
        INDEX_36 = 3;
        INDEX_37 = 12;
        INDEX_38 = 47;
        INDEX_39 = 4;
        INDEX_40 = 18;
        INDEX_41 = 3;
        INDEX_42 = 1;
        INDEX_43 = 4;
        INDEX_44 = 14;
        INDEX_45 = 48;
        INDEX_46 = 5;
        INDEX_47 = 19;
        INDEX_48 = 0;
        INDEX_49 = 4;
        INDEX_50 = 2;
        INDEX_51 = 5;
        INDEX_52 = 49;
        INDEX_53 = 6;
        INDEX_54 = 20;
        INDEX_55 = 1;
        INDEX_56 = 5;
        INDEX_57 = 6;
        INDEX_58 = 0;
        INDEX_59 = 50;
        INDEX_60 = 21;
        INDEX_61 = 6;
        INDEX_62 = 0;
        INDEX_63 = 7;
        INDEX_64 = 51;
        INDEX_65 = 22;
        INDEX_66 = 0;
        INDEX_67 = 7;
        INDEX_68 = 1;
        INDEX_69 = 0;
        INDEX_70 = 52;
        INDEX_71 = 23;
        INDEX_72 = 1;
        INDEX_73 = 8;
        INDEX_74 = 2;
        INDEX_75 = 1;
        // After 52 the climb resumes here at 55. It continues with 56, 57, 58, 59, 60 and 61 at
        // INDEX_82, INDEX_88, INDEX_95, INDEX_101, INDEX_107 and INDEX_113, and ends at 62 in
        // INDEX_119, the highest value in the block.
        INDEX_76 = 55;
        INDEX_77 = 0;
        INDEX_78 = 24;
        INDEX_79 = 2;
        INDEX_80 = 9;
        INDEX_81 = 2;
        INDEX_82 = 56;
        INDEX_83 = 1;
        INDEX_84 = 25;
        INDEX_85 = 3;
        INDEX_86 = 10;
        INDEX_87 = 3;
        INDEX_88 = 57;
        INDEX_89 = 2;
        INDEX_90 = 26;
        INDEX_91 = 4;
        INDEX_92 = 11;
        INDEX_93 = 0;
        INDEX_94 = 4;
        INDEX_95 = 58;
        INDEX_96 = 3;
        INDEX_97 = 27;
        INDEX_98 = 5;
        INDEX_99 = 12;
        INDEX_100 = 5;
        INDEX_101 = 59;
        INDEX_102 = 4;
        INDEX_103 = 28;
        INDEX_104 = 6;
        INDEX_105 = 13;
        INDEX_106 = 6;
        INDEX_107 = 60;
        INDEX_108 = 5;
        INDEX_109 = 29;
        INDEX_110 = 7;
        INDEX_111 = 14;
        INDEX_112 = 7;
        INDEX_113 = 61;
        INDEX_114 = 6;
        INDEX_115 = 30;
        INDEX_116 = 8;
        INDEX_117 = 15;
        INDEX_118 = 8;
        INDEX_119 = 62;
        INDEX_120 = 7;
        INDEX_121 = 31;
        INDEX_122 = 9;
        INDEX_123 = 16;
        INDEX_124 = 0;
        INDEX_125 = 9;
        INDEX_126 = 8;
        // Opens a second high run: 32 here, then 33, 34, 35, 36 and 37 at INDEX_134, INDEX_141,
        // INDEX_147, INDEX_152 and INDEX_158.
        INDEX_127 = 32;
        INDEX_128 = 10;
        INDEX_129 = 19;
        INDEX_130 = 1;
        INDEX_131 = 10;
        INDEX_132 = 0;
        INDEX_133 = 9;
        INDEX_134 = 33;
        INDEX_135 = 11;
        INDEX_136 = 20;
        INDEX_137 = 2;
        INDEX_138 = 11;
        INDEX_139 = 1;
        INDEX_140 = 10;
        INDEX_141 = 34;
        INDEX_142 = 12;
        INDEX_143 = 3;
        INDEX_144 = 12;
        INDEX_145 = 2;
        INDEX_146 = 11;
        INDEX_147 = 35;
        INDEX_148 = 15;
        INDEX_149 = 0;
        INDEX_150 = 4;
        INDEX_151 = 13;
        INDEX_152 = 36;
        INDEX_153 = 16;
        INDEX_154 = 1;
        INDEX_155 = 5;
        INDEX_156 = 14;
        INDEX_157 = 0;
        INDEX_158 = 37;
        INDEX_159 = 2;
        INDEX_160 = 6;
        INDEX_161 = 15;
        INDEX_162 = 1;
        // That run skips 38: the 37 at INDEX_158 is followed by 39 here, then 40 at INDEX_168 and
        // 41 at INDEX_173. The value 38 is held only by INDEX_287, so the 39th slot of a long
        // array is reached by that field alone.
        INDEX_163 = 39;
        INDEX_164 = 0;
        INDEX_165 = 7;
        INDEX_166 = 16;
        INDEX_167 = 2;
        INDEX_168 = 40;
        INDEX_169 = 1;
        INDEX_170 = 8;
        INDEX_171 = 17;
        INDEX_172 = 3;
        // Gets 41, the same value as INDEX_4. Two fields with the same value name the same slot
        // only when they are used with the same array. Indexed into STYLEABLE_26, for example,
        // either would read that array's last entry, 2130969696.
        INDEX_173 = 41;
        INDEX_174 = 0;
        INDEX_175 = 2;
        INDEX_176 = 9;
        INDEX_177 = 18;
        INDEX_178 = 4;
        INDEX_179 = 1;
        INDEX_180 = 3;
        INDEX_181 = 10;
        INDEX_182 = 19;
        INDEX_183 = 5;
        INDEX_184 = 0;
        INDEX_185 = 4;
        INDEX_186 = 11;
        INDEX_187 = 20;
        INDEX_188 = 6;
        INDEX_189 = 1;
        INDEX_190 = 6;
        INDEX_191 = 0;
        INDEX_192 = 12;
        INDEX_193 = 21;
        INDEX_194 = 7;
        INDEX_195 = 2;
        INDEX_196 = 7;
        INDEX_197 = 13;
        INDEX_198 = 22;
        INDEX_199 = 8;
        INDEX_200 = 3;
        INDEX_201 = 0;
        INDEX_202 = 8;
        INDEX_203 = 14;
        INDEX_204 = 23;
        INDEX_205 = 9;
        INDEX_206 = 4;
        INDEX_207 = 1;
        INDEX_208 = 9;
        INDEX_209 = 15;
        INDEX_210 = 24;
        INDEX_211 = 10;
        INDEX_212 = 5;
        INDEX_213 = 2;
        INDEX_214 = 16;
        INDEX_215 = 25;
        INDEX_216 = 0;
        INDEX_217 = 11;
        INDEX_218 = 6;
        INDEX_219 = 0;
        INDEX_220 = 17;
        INDEX_221 = 26;
        INDEX_222 = 1;
        INDEX_223 = 1;
        INDEX_224 = 0;
        INDEX_225 = 18;
        INDEX_226 = 27;
        INDEX_227 = 2;
        INDEX_228 = 2;
        INDEX_229 = 19;
        INDEX_230 = 28;
        INDEX_231 = 3;
        INDEX_232 = 0;
        INDEX_233 = 3;
        INDEX_234 = 20;
        // Starts the last climbing run: 29 here, 30 at INDEX_242, 31 at INDEX_248, 32 at
        // INDEX_255, and onward by one to 40 at INDEX_295, which is why the index assignments end
        // on 40.
        INDEX_235 = 29;
        INDEX_236 = 4;
        INDEX_237 = 0;
        INDEX_238 = 1;
        INDEX_239 = 4;
        INDEX_240 = 0;
        INDEX_241 = 21;
        INDEX_242 = 30;
        INDEX_243 = 5;
        INDEX_244 = 1;
        INDEX_245 = 5;
        INDEX_246 = 1;
        INDEX_247 = 22;
        INDEX_248 = 31;
        INDEX_249 = 6;
        INDEX_250 = 2;
        INDEX_251 = 0;
        INDEX_252 = 6;
        INDEX_253 = 2;
        INDEX_254 = 23;
        INDEX_255 = 32;
        INDEX_256 = 7;
        INDEX_257 = 3;
        INDEX_258 = 1;
        INDEX_259 = 7;
        INDEX_260 = 3;
        INDEX_261 = 24;
        INDEX_262 = 33;
        INDEX_263 = 4;
        INDEX_264 = 2;
        INDEX_265 = 8;
        INDEX_266 = 4;
        INDEX_267 = 25;
        INDEX_268 = 34;
        INDEX_269 = 5;
        INDEX_270 = 9;
        INDEX_271 = 5;
        INDEX_272 = 35;
        INDEX_273 = 0;
        INDEX_274 = 6;
        INDEX_275 = 6;
        INDEX_276 = 0;
        INDEX_277 = 36;
        INDEX_278 = 1;
        INDEX_279 = 7;
        INDEX_280 = 7;
        INDEX_281 = 1;
        INDEX_282 = 37;
        INDEX_283 = 8;
        INDEX_284 = 0;
        INDEX_285 = 8;
        INDEX_286 = 2;
        INDEX_287 = 38;
        INDEX_288 = 9;
        INDEX_289 = 1;
        INDEX_290 = 9;
        INDEX_291 = 3;
        INDEX_292 = 39;
        INDEX_293 = 10;
        INDEX_294 = 4;
        // Last index assignment. From the next statement on, the block only builds arrays. Up to
        // this point every STYLEABLE field is still unassigned, and no statement before this one
        // reads any of them.
        INDEX_295 = 40;
        // Each new int[] in this block allocates its own array, so no two fields share an object
        // even when their contents match. This array has 29 entries at positions 0 to 28, in
        // ascending order. An index value from 0 to 28 reads inside it, while values from 29 up,
        // such as the 41 in INDEX_4, run past its end and throw ArrayIndexOutOfBoundsException.
        STYLEABLE_1 = new int[]{
                2130968659,
                2130968666,
                2130968667,
                2130968853,
                2130968854,
                2130968855,
                2130968856,
                2130968857,
                2130968858,
                2130968929,
                2130968959,
                2130968960,
                2130968990,
                2130969091,
                2130969098,
                2130969106,
                2130969107,
                2130969117,
                2130969138,
                2130969160,
                2130969295,
                2130969380,
                2130969440,
                2130969461,
                2130969462,
                2130969604,
                2130969607,
                2130969722,
                2130969732
            };
        // A one-entry array, so position 0 is its only valid slot and every nonzero index value
        // overruns it. Its single value, 16842931, is also the first entry of STYLEABLE_40 and
        // STYLEABLE_62, so it sits at position 0 in all three arrays.
        STYLEABLE_2 = new int[]{
                16842931
            };
        // Holds only 16843071. The same value sits at position 0 in STYLEABLE_25, at position 3 in
        // STYLEABLE_121, at position 11 in STYLEABLE_35 and STYLEABLE_38, and at position 16 in
        // STYLEABLE_36. One value thus takes different positions in different arrays, so a
        // position means something only together with its array.
        STYLEABLE_3 = new int[]{
                16843071
            };
        // new int[0] gives a zero-length array rather than null, so STYLEABLE_4.length is 0 and a
        // loop over it simply runs no iterations without any null check. Reading any position, 0
        // included, throws ArrayIndexOutOfBoundsException.
        STYLEABLE_4 = new int[0];
        // Six entries, five of which also occur in STYLEABLE_1 but at other positions. For
        // example, 2130969091 is at position 3 here and at position 13 there, and 2130969732 ends
        // both arrays, at position 5 here and 28 there. An index that is valid for one array
        // therefore usually reads a different value, or nothing, in another.
        STYLEABLE_5 = new int[]{
                2130968659,
                2130968666,
                2130968810,
                2130969091,
                2130969607,
                2130969732
            };
        // Two entries, so only the index values 0 and 1 land inside it; any higher value, such as
        // the 5 in INDEX_3, overruns its end.
        STYLEABLE_6 = new int[]{
                2130969016,
                2130969144
            };
        STYLEABLE_7 = new int[]{
                16842994,
                2130968719,
                2130968720,
                2130969284,
                2130969285,
                2130969375,
                2130969546,
                2130969558
            };
        // Built with exactly the same six values, in the same order, as STYLEABLE_109, yet as a
        // separate allocation. STYLEABLE_8 == STYLEABLE_109 is false while java.util.Arrays.equals
        // on the two is true, and writing an element of one leaves the other unchanged.
        STYLEABLE_8 = new int[]{
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533
            };
        // Two entries. Its second value, 16843161, is the first entry of STYLEABLE_10 and the only
        // entry of STYLEABLE_110, so that value is reached through position 1 here and position 0
        // in those two arrays.
        STYLEABLE_9 = new int[]{
                16842960,
                16843161
            };
        STYLEABLE_10 = new int[]{
                16843161,
                16843849,
                16843850,
                16843851
            };
        STYLEABLE_11 = new int[]{
                16842964,
                16843919,
                16844096,
                2130968990,
                2130969017,
                2130969274,
                2130969275,
                2130969598
            };
        STYLEABLE_12 = new int[]{
                2130969592,
                2130969593,
                2130969595,
                2130969596
            };
        STYLEABLE_13 = new int[]{
                2130969270,
                2130969271
            };
        STYLEABLE_14 = new int[]{
                16843033,
                2130969582,
                2130969720,
                2130969721
            };
        STYLEABLE_15 = new int[]{
                16843074,
                2130969715,
                2130969716,
                2130969717
            };
        STYLEABLE_16 = new int[]{
                16842804,
                16843117,
                16843118,
                16843119,
                16843120,
                16843666,
                16843667
            };
        // 22 entries at positions 0 to 21. Its last two values, 2130969656 and 2130969691, are
        // also the last two of STYLEABLE_116, but there they sit at positions 14 and 15 and here
        // at 20 and 21.
        STYLEABLE_17 = new int[]{
                16842804,
                2130968652,
                2130968653,
                2130968654,
                2130968655,
                2130968656,
                2130968972,
                2130968973,
                2130968974,
                2130968975,
                2130968977,
                2130968978,
                2130968979,
                2130968980,
                2130968993,
                2130969042,
                2130969066,
                2130969076,
                2130969190,
                2130969277,
                2130969656,
                2130969691
            };
        // The longest array in the block. Its two smallest values come first, at positions 0 and
        // 1, and the other 125 follow in ascending order. Inserting a value while keeping that
        // order shifts every later entry up by one, so an index value above the insertion point
        // would then read the entry that used to sit one position earlier.
        STYLEABLE_18 = new int[]{
                16842839,
                16842926,
                2130968579,
                2130968580,
                2130968581,
                2130968582,
                2130968583,
                2130968584,
                2130968585,
                2130968586,
                2130968587,
                2130968588,
                2130968589,
                2130968590,
                2130968591,
                2130968593,
                2130968594,
                2130968595,
                2130968596,
                2130968597,
                2130968598,
                2130968599,
                2130968600,
                2130968601,
                2130968602,
                2130968603,
                2130968604,
                2130968605,
                2130968606,
                2130968607,
                2130968608,
                2130968609,
                2130968610,
                2130968611,
                2130968616,
                2130968621,
                2130968622,
                2130968623,
                2130968624,
                2130968651,
                2130968694,
                2130968712,
                2130968713,
                2130968714,
                2130968715,
                2130968716,
                2130968722,
                2130968723,
                2130968749,
                2130968758,
                2130968818,
                2130968819,
                2130968820,
                2130968821,
                2130968822,
                2130968823,
                2130968824,
                2130968831,
                2130968832,
                2130968839,
                2130968868,
                2130968949,
                2130968954,
                2130968955,
                2130968964,
                2130968966,
                2130968982,
                2130968983,
                2130968986,
                2130968987,
                2130968989,
                2130969106,
                2130969131,
                2130969280,
                2130969281,
                2130969282,
                2130969283,
                2130969286,
                2130969287,
                2130969288,
                2130969289,
                2130969290,
                2130969291,
                2130969292,
                2130969293,
                2130969294,
                2130969407,
                2130969408,
                2130969409,
                2130969439,
                2130969441,
                2130969473,
                2130969475,
                2130969476,
                2130969477,
                2130969510,
                2130969515,
                2130969517,
                2130969518,
                2130969570,
                2130969571,
                2130969620,
                2130969668,
                2130969670,
                2130969671,
                2130969672,
                2130969674,
                2130969675,
                2130969676,
                2130969677,
                2130969685,
                2130969686,
                2130969734,
                2130969735,
                2130969736,
                2130969737,
                2130969774,
                2130969800,
                2130969801,
                2130969802,
                2130969803,
                2130969804,
                2130969805,
                2130969806,
                2130969807,
                2130969808,
                2130969809
            };
        STYLEABLE_19 = new int[]{
                2130968660,
                2130968670,
                2130968672,
                2130969108,
                2130969330,
                2130969387,
                2130969773
            };
        STYLEABLE_20 = new int[]{
                16843065,
                2130969096,
                2130969139,
                2130969347,
                2130969534,
                2130969536,
                2130969745,
                2130969748,
                2130969750
            };
        // Eleven entries. Its last three values make up the whole of STYLEABLE_54, at positions 8,
        // 9 and 10 here but 0, 1 and 2 there. Its first two values also open STYLEABLE_22, so
        // those two keep positions 0 and 1 in both arrays.
        STYLEABLE_21 = new int[]{
                2130968668,
                2130968990,
                2130969028,
                2130969029,
                2130969030,
                2130969031,
                2130969032,
                2130969099,
                2130969401,
                2130969403,
                2130969404
            };
        STYLEABLE_22 = new int[]{
                2130968668,
                2130968990,
                2130969152,
                2130969155,
                2130969157,
                2130969158,
                2130969161,
                2130969173,
                2130969174,
                2130969175,
                2130969189,
                2130969338
            };
        STYLEABLE_23 = new int[]{
                16843840,
                2130968668,
                2130968681,
                2130968682,
                2130968683,
                2130968684,
                2130968685,
                2130968687,
                2130968688,
                2130968689,
                2130969083,
                2130969526,
                2130969529
            };
        STYLEABLE_24 = new int[]{
                2130968630
            };
        STYLEABLE_25 = new int[]{
                16843071,
                16843072,
                2130968726,
                2130968727,
                2130968728,
                2130968730,
                2130968731,
                2130968732,
                2130968859,
                2130968860,
                2130968862,
                2130968863,
                2130968865
            };
        // Exactly 42 entries, positions 0 to 41: seven values below 2130968000 come first and the
        // remaining 35 follow. Position 41, the slot named by the 41 held in INDEX_4 and
        // INDEX_173, is its last entry, so removing any entry here would push that slot past the
        // end.
        STYLEABLE_26 = new int[]{
                16842804,
                16842901,
                16842904,
                16842923,
                16843039,
                16843087,
                16843237,
                2130968752,
                2130968753,
                2130968756,
                2130968757,
                2130968759,
                2130968760,
                2130968761,
                2130968763,
                2130968764,
                2130968765,
                2130968766,
                2130968767,
                2130968768,
                2130968769,
                2130968774,
                2130968775,
                2130968776,
                2130968778,
                2130968803,
                2130968804,
                2130968805,
                2130968806,
                2130968807,
                2130968808,
                2130968809,
                2130969004,
                2130969097,
                2130969118,
                2130969123,
                2130969491,
                2130969526,
                2130969529,
                2130969541,
                2130969687,
                2130969696
            };
        STYLEABLE_27 = new int[]{
                2130968751,
                2130968770,
                2130968771,
                2130968772,
                2130969521,
                2130969559,
                2130969561
            };
        STYLEABLE_28 = new int[]{
                2130969140,
                2130969142,
                2130969143
            };
        STYLEABLE_29 = new int[]{
                2130968799,
                2130968802
            };
        STYLEABLE_30 = new int[]{
                2130968800,
                2130969321,
                2130969522
            };
        STYLEABLE_31 = new int[]{
                2130968814,
                2130968815,
                2130968866,
                2130969019,
                2130969020,
                2130969021,
                2130969022,
                2130969023,
                2130969024,
                2130969025,
                2130969334,
                2130969500,
                2130969502,
                2130969599,
                2130969722,
                2130969723,
                2130969733
            };
        STYLEABLE_32 = new int[]{
                2130969200,
                2130969201
            };
        STYLEABLE_33 = new int[]{
                16843173,
                16843551,
                16844359,
                2130968631,
                2130969186
            };
        STYLEABLE_34 = new int[]{
                16843015,
                2130968717,
                2130968724,
                2130968725
            };
        // 124 entries: 27 values below 2130968000 at positions 0 to 26, then 97 larger ones. It is
        // one of four arrays with more than 100 entries, together with STYLEABLE_18, 36 and 38,
        // and every index value fits inside it.
        STYLEABLE_35 = new int[]{
                16842948,
                16842960,
                16842972,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843039,
                16843040,
                16843071,
                16843072,
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843701,
                16843702,
                16843770,
                16843840,
                2130968635,
                2130968637,
                2130968676,
                2130968677,
                2130968678,
                2130968744,
                2130968845,
                2130968846,
                2130968971,
                2130969046,
                2130969047,
                2130969048,
                2130969049,
                2130969050,
                2130969051,
                2130969052,
                2130969053,
                2130969054,
                2130969055,
                2130969056,
                2130969057,
                2130969058,
                2130969060,
                2130969061,
                2130969062,
                2130969063,
                2130969064,
                2130969087,
                2130969202,
                2130969203,
                2130969204,
                2130969205,
                2130969206,
                2130969207,
                2130969208,
                2130969209,
                2130969210,
                2130969211,
                2130969212,
                2130969213,
                2130969214,
                2130969215,
                2130969216,
                2130969217,
                2130969218,
                2130969219,
                2130969220,
                2130969221,
                2130969222,
                2130969223,
                2130969224,
                2130969225,
                2130969226,
                2130969227,
                2130969228,
                2130969229,
                2130969230,
                2130969231,
                2130969232,
                2130969233,
                2130969234,
                2130969235,
                2130969236,
                2130969237,
                2130969238,
                2130969239,
                2130969240,
                2130969241,
                2130969242,
                2130969243,
                2130969244,
                2130969245,
                2130969246,
                2130969247,
                2130969249,
                2130969250,
                2130969254,
                2130969255,
                2130969256,
                2130969257,
                2130969258,
                2130969259,
                2130969260,
                2130969263,
                2130969273,
                2130969369,
                2130969370,
                2130969415,
                2130969423,
                2130969432,
                2130969467,
                2130969468,
                2130969469,
                2130969753,
                2130969755,
                2130969757,
                2130969779
            };
        // 115 entries, the first 25 below 2130968000. Unlike STYLEABLE_35 it holds the run
        // 16842965 to 16842969, so the values after them sit further along: 16843039 is at
        // position 14 here but at position 9 in STYLEABLE_35.
        STYLEABLE_36 = new int[]{
                16842948,
                16842965,
                16842966,
                16842967,
                16842968,
                16842969,
                16842972,
                16842996,
                16842997,
                16842998,
                16842999,
                16843000,
                16843001,
                16843002,
                16843039,
                16843040,
                16843071,
                16843072,
                16843699,
                16843700,
                16843701,
                16843702,
                16843840,
                16844091,
                16844092,
                2130968676,
                2130968677,
                2130968678,
                2130968744,
                2130968787,
                2130968788,
                2130968789,
                2130968790,
                2130968791,
                2130968842,
                2130968845,
                2130968846,
                2130969046,
                2130969047,
                2130969048,
                2130969049,
                2130969050,
                2130969051,
                2130969052,
                2130969053,
                2130969054,
                2130969055,
                2130969056,
                2130969057,
                2130969058,
                2130969060,
                2130969061,
                2130969062,
                2130969063,
                2130969064,
                2130969087,
                2130969193,
                2130969202,
                2130969203,
                2130969204,
                2130969205,
                2130969206,
                2130969207,
                2130969208,
                2130969209,
                2130969210,
                2130969211,
                2130969212,
                2130969213,
                2130969214,
                2130969215,
                2130969216,
                2130969217,
                2130969218,
                2130969219,
                2130969220,
                2130969221,
                2130969222,
                2130969223,
                2130969224,
                2130969225,
                2130969226,
                2130969227,
                2130969228,
                2130969229,
                2130969230,
                2130969231,
                2130969232,
                2130969233,
                2130969234,
                2130969235,
                2130969236,
                2130969237,
                2130969238,
                2130969239,
                2130969240,
                2130969241,
                2130969242,
                2130969243,
                2130969244,
                2130969245,
                2130969246,
                2130969247,
                2130969249,
                2130969250,
                2130969254,
                2130969255,
                2130969256,
                2130969257,
                2130969258,
                2130969259,
                2130969260,
                2130969263,
                2130969268,
                2130969273
            };
        STYLEABLE_37 = new int[]{
                2130968851,
                2130969428
            };
        // 122 entries that track STYLEABLE_35 closely up to 16843072, at position 12 in both.
        // After that, this array inserts 16843189 and 16843190, so each shared value that follows
        // sits two places later: 16843551 is position 13 in STYLEABLE_35 but 15 here.
        STYLEABLE_38 = new int[]{
                16842948,
                16842960,
                16842972,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843039,
                16843040,
                16843071,
                16843072,
                16843189,
                16843190,
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843701,
                16843702,
                16843770,
                16843840,
                2130968635,
                2130968637,
                2130968676,
                2130968677,
                2130968678,
                2130968744,
                2130968841,
                2130968845,
                2130968846,
                2130968947,
                2130968971,
                2130969046,
                2130969047,
                2130969048,
                2130969049,
                2130969050,
                2130969051,
                2130969052,
                2130969053,
                2130969054,
                2130969055,
                2130969056,
                2130969057,
                2130969058,
                2130969060,
                2130969061,
                2130969062,
                2130969063,
                2130969064,
                2130969087,
                2130969202,
                2130969203,
                2130969204,
                2130969205,
                2130969206,
                2130969207,
                2130969208,
                2130969209,
                2130969210,
                2130969211,
                2130969212,
                2130969213,
                2130969214,
                2130969215,
                2130969216,
                2130969217,
                2130969218,
                2130969219,
                2130969221,
                2130969222,
                2130969223,
                2130969224,
                2130969225,
                2130969226,
                2130969227,
                2130969228,
                2130969229,
                2130969230,
                2130969231,
                2130969232,
                2130969233,
                2130969234,
                2130969235,
                2130969236,
                2130969237,
                2130969238,
                2130969239,
                2130969240,
                2130969241,
                2130969242,
                2130969244,
                2130969245,
                2130969246,
                2130969247,
                2130969249,
                2130969250,
                2130969254,
                2130969255,
                2130969256,
                2130969257,
                2130969258,
                2130969259,
                2130969260,
                2130969263,
                2130969273,
                2130969369,
                2130969370,
                2130969415,
                2130969423,
                2130969432,
                2130969469,
                2130969755,
                2130969757
            };
        STYLEABLE_39 = new int[]{
                2130969185,
                2130969597
            };
        STYLEABLE_40 = new int[]{
                16842931,
                2130969197,
                2130969198,
                2130969199,
                2130969248,
                2130969261,
                2130969262
            };
        STYLEABLE_41 = new int[]{
                2130968649,
                2130968923,
                2130968924,
                2130968925,
                2130968926,
                2130968927,
                2130968928,
                2130968930,
                2130968931,
                2130968932,
                2130969342
            };
        STYLEABLE_42 = new int[]{
                2130968644,
                2130968645,
                2130968673,
                2130968817,
                2130968976,
                2130969082,
                2130969569,
                2130969703
            };
        STYLEABLE_43 = new int[]{
                2130968813,
                2130968990,
                2130969026,
                2130969097,
                2130969541,
                2130969556
            };
        STYLEABLE_44 = new int[]{
                2130968679,
                2130968680
            };
        STYLEABLE_45 = new int[]{
                16842766,
                2130968668,
                2130968669,
                2130968693,
                2130968990,
                2130969004,
                2130969033,
                2130969034,
                2130969097,
                2130969109,
                2130969332,
                2130969458,
                2130969491,
                2130969526,
                2130969529,
                2130969541,
                2130969767
            };
        STYLEABLE_46 = new int[]{
                2130968679
            };
        STYLEABLE_47 = new int[]{
                2130969169,
                2130969278
            };
        STYLEABLE_48 = new int[]{
                2130969068,
                2130969069,
                2130969070,
                2130969071,
                2130969072,
                2130969073,
                2130969074
            };
        STYLEABLE_49 = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969065,
                2130969075,
                2130969076,
                2130969077,
                2130969762
            };
        STYLEABLE_50 = new int[]{
                16843017,
                16843264,
                2130969078
            };
        STYLEABLE_51 = new int[]{
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
            };
        STYLEABLE_52 = new int[]{
                16843173,
                16844052
            };
        STYLEABLE_53 = new int[]{
                2130968633,
                2130968690,
                2130968710,
                2130968867,
                2130968920,
                2130969132,
                2130969133,
                2130969134,
                2130969135,
                2130969399,
                2130969493,
                2130969494,
                2130969496,
                2130969781
            };
        STYLEABLE_54 = new int[]{
                2130969401,
                2130969403,
                2130969404
            };
        // 19 entries. It includes 16843552 and 16843553, which STYLEABLE_56 lacks, so 16843554 is
        // at position 3 here but at position 1 there.
        STYLEABLE_55 = new int[]{
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130968922,
                2130969080,
                2130969369,
                2130969371,
                2130969753,
                2130969755,
                2130969757
            };
        // 21 entries, identical to STYLEABLE_58 through position 15 (value 2130969757). From there
        // they differ: this array continues with 2130969784 to 2130969788, while STYLEABLE_58
        // continues with 2130969783 to 2130969787. As a result, 2130969784 is position 16 here but
        // 17 there.
        STYLEABLE_56 = new int[]{
                16843551,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130968922,
                2130969080,
                2130969369,
                2130969371,
                2130969755,
                2130969757,
                2130969784,
                2130969785,
                2130969786,
                2130969787,
                2130969788
            };
        STYLEABLE_57 = new int[]{
                2130968922,
                2130968971,
                2130969080,
                2130969183,
                2130969371,
                2130969415,
                2130969417,
                2130969418,
                2130969419,
                2130969420,
                2130969562,
                2130969755
            };
        STYLEABLE_58 = new int[]{
                16843551,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130968922,
                2130969080,
                2130969369,
                2130969371,
                2130969755,
                2130969757,
                2130969783,
                2130969784,
                2130969785,
                2130969786,
                2130969787
            };
        STYLEABLE_59 = new int[]{
                2130969080,
                2130969371,
                2130969372,
                2130969373,
                2130969389,
                2130969391,
                2130969392,
                2130969759,
                2130969760,
                2130969761,
                2130969776,
                2130969777,
                2130969778
            };
        // 76 entries, so every index value up to 62 fits inside it. It begins with nine values
        // below 2130968000 and leaves out many that STYLEABLE_35 holds, 2130969236 among them.
        // Shared values therefore sit at very different positions: 2130969237 is at position 50
        // here but at position 90 in STYLEABLE_35.
        STYLEABLE_60 = new int[]{
                16842948,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843701,
                16843702,
                2130968676,
                2130968677,
                2130968678,
                2130968744,
                2130968845,
                2130968846,
                2130969087,
                2130969202,
                2130969203,
                2130969204,
                2130969205,
                2130969206,
                2130969207,
                2130969208,
                2130969209,
                2130969210,
                2130969211,
                2130969212,
                2130969213,
                2130969214,
                2130969215,
                2130969216,
                2130969217,
                2130969218,
                2130969219,
                2130969220,
                2130969221,
                2130969222,
                2130969223,
                2130969224,
                2130969225,
                2130969226,
                2130969227,
                2130969228,
                2130969229,
                2130969230,
                2130969231,
                2130969232,
                2130969233,
                2130969234,
                2130969235,
                2130969237,
                2130969238,
                2130969239,
                2130969240,
                2130969241,
                2130969242,
                2130969243,
                2130969244,
                2130969245,
                2130969246,
                2130969247,
                2130969249,
                2130969250,
                2130969254,
                2130969255,
                2130969256,
                2130969257,
                2130969258,
                2130969259,
                2130969260,
                2130969263,
                2130969273,
                2130969331,
                2130969336,
                2130969346,
                2130969351
            };
        STYLEABLE_61 = new int[]{
                16842927,
                16842948,
                16843046,
                16843047,
                16843048,
                2130968960,
                2130968965,
                2130969337,
                2130969540
            };
        STYLEABLE_62 = new int[]{
                16842931,
                16842996,
                16842997,
                16843137
            };
        STYLEABLE_63 = new int[]{
                2130969137,
                2130969141
            };
        STYLEABLE_64 = new int[]{
                16843436,
                16843437
            };
        STYLEABLE_65 = new int[]{
                2130968661,
                2130968662,
                2130968663,
                2130968664
            };
        STYLEABLE_66 = new int[]{
                2130969298,
                2130969299,
                2130969300,
                2130969301,
                2130969302
            };
        STYLEABLE_67 = new int[]{
                16843296
            };
        STYLEABLE_68 = new int[]{
                16842964,
                16843191,
                16843192,
                16843193,
                16843194,
                16843237,
                2130968668,
                2130968669,
                2130968876,
                2130968990,
                2130969117,
                2130969119,
                2130969120,
                2130969121,
                2130969124,
                2130969125,
                2130969491,
                2130969526,
                2130969529,
                2130969600,
                2130969601
            };
        STYLEABLE_69 = new int[]{
                2130968750,
                2130969521,
                2130969561
            };
        STYLEABLE_70 = new int[]{
                16843277,
                2130968935,
                2130968936,
                2130968937,
                2130968938,
                2130969385,
                2130969474,
                2130969810,
                2130969811,
                2130969812
            };
        STYLEABLE_71 = new int[]{
                16843191,
                16843192,
                16843193,
                16843194,
                2130969153,
                2130969162,
                2130969163,
                2130969170,
                2130969171,
                2130969175
            };
        STYLEABLE_72 = new int[]{
                16843237,
                2130968729,
                2130968752,
                2130968754,
                2130968755,
                2130968756,
                2130969491,
                2130969526,
                2130969529,
                2130969594,
                2130969600,
                2130969601
            };
        // Its first value, 2130968724, also appears at position 2 in STYLEABLE_34, and its second,
        // 2130969768, is the only entry of STYLEABLE_113. STYLEABLE_74, built next, holds exactly
        // these two values in its own array.
        STYLEABLE_73 = new int[]{
                2130968724,
                2130969768
            };
        STYLEABLE_74 = new int[]{
                2130968724,
                2130969768
            };
        STYLEABLE_75 = new int[]{
                2130969526,
                2130969529
            };
        // Differs from STYLEABLE_77 only at position 0 (16843958 here, 16842804 there). Positions
        // 1 and 2 hold the same values in both arrays, so an index of 1 or 2 reads the same
        // numbers from either one.
        STYLEABLE_76 = new int[]{
                16843958,
                16844159,
                2130969277
            };
        STYLEABLE_77 = new int[]{
                16842804,
                16844159,
                2130969277
            };
        STYLEABLE_78 = new int[]{
                2130968801,
                2130969184
            };
        STYLEABLE_79 = new int[]{
                2130969379
            };
        // Six entries, five of which also appear in STYLEABLE_81 but at other positions: 16842766
        // is at position 0 here and 1 there. Its last value, 16843232, is not in STYLEABLE_81 at
        // all.
        STYLEABLE_80 = new int[]{
                16842766,
                16842960,
                16843156,
                16843230,
                16843231,
                16843232
            };
        STYLEABLE_81 = new int[]{
                16842754,
                16842766,
                16842960,
                16843014,
                16843156,
                16843230,
                16843231,
                16843233,
                16843234,
                16843235,
                16843236,
                16843237,
                16843375,
                2130968592,
                2130968612,
                2130968614,
                2130968632,
                2130968852,
                2130969124,
                2130969125,
                2130969388,
                2130969535,
                2130969739
            };
        STYLEABLE_82 = new int[]{
                16842926,
                16843052,
                16843053,
                16843054,
                16843055,
                16843056,
                16843057,
                2130969457,
                2130969602
            };
        STYLEABLE_83 = new int[]{
                2130969352,
                2130969353,
                2130969354,
                2130969355,
                2130969356,
                2130969357
            };
        STYLEABLE_84 = new int[]{
                2130968635,
                2130968637,
                2130968971,
                2130969368,
                2130969370,
                2130969415,
                2130969467,
                2130969468,
                2130969469,
                2130969755
            };
        STYLEABLE_85 = new int[]{
                2130969390,
                2130969393
            };
        STYLEABLE_86 = new int[]{
                2130968641,
                2130968921,
                2130969193,
                2130969358,
                2130969369,
                2130969542
            };
        STYLEABLE_87 = new int[]{
                2130968939,
                2130969194
            };
        STYLEABLE_88 = new int[]{
                2130969653,
                2130969654,
                2130969655
            };
        STYLEABLE_89 = new int[]{
                16842964,
                16842973,
                16843039,
                2130968990,
                2130969090,
                2130969152,
                2130969154,
                2130969156,
                2130969157,
                2130969158,
                2130969159,
                2130969162,
                2130969163,
                2130969164,
                2130969165,
                2130969166,
                2130969167,
                2130969168,
                2130969172,
                2130969175,
                2130969338,
                2130969526,
                2130969529
            };
        STYLEABLE_90 = new int[]{
                2130968798,
                2130969651
            };
        STYLEABLE_91 = new int[]{
                2130968650,
                2130968968,
                2130968969,
                2130968970,
                2130969276,
                2130969327,
                2130969335,
                2130969374,
                2130969383,
                2130969395,
                2130969492,
                2130969577,
                2130969578,
                2130969579,
                2130969580,
                2130969581,
                2130969740,
                2130969741,
                2130969742
            };
        STYLEABLE_92 = new int[]{
                16843126,
                16843465,
                2130969398
            };
        STYLEABLE_93 = new int[]{
                2130969591
            };
        STYLEABLE_94 = new int[]{
                16842972,
                16843551,
                2130969236,
                2130969369,
                2130969779
            };
        STYLEABLE_95 = new int[]{
                2130969321
            };
        STYLEABLE_96 = new int[]{
                2130969348,
                2130969772
            };
        STYLEABLE_97 = new int[]{
                2130969400,
                2130969406
            };
        STYLEABLE_98 = new int[]{
                16842948,
                16842987,
                16842993,
                2130969035,
                2130969036,
                2130969037,
                2130969038,
                2130969039,
                2130969195,
                2130969490,
                2130969568,
                2130969583
            };
        STYLEABLE_99 = new int[]{
                2130969146
            };
        STYLEABLE_100 = new int[]{
                2130968686
            };
        STYLEABLE_101 = new int[]{
                16842970,
                16843039,
                16843296,
                16843364,
                2130968803,
                2130968840,
                2130968940,
                2130969085,
                2130969126,
                2130969192,
                2130969470,
                2130969471,
                2130969508,
                2130969509,
                2130969603,
                2130969611,
                2130969780
            };
        STYLEABLE_102 = new int[]{
                2130968871,
                2130968872,
                2130968873,
                2130968874,
                2130968875,
                2130968877,
                2130968878,
                2130968879,
                2130968880,
                2130968881
            };
        STYLEABLE_103 = new int[]{
                2130968859,
                2130968860,
                2130968861,
                2130968862,
                2130968863,
                2130968864,
                2130968865,
                2130969526,
                2130969529,
                2130969600,
                2130969601
            };
        STYLEABLE_104 = new int[]{
                16842766,
                16842788,
                16843078,
                16843486,
                16843487,
                2130969088,
                2130969089,
                2130969187,
                2130969188,
                2130969704,
                2130969705,
                2130969706,
                2130969707,
                2130969708,
                2130969712,
                2130969713,
                2130969714,
                2130969718,
                2130969745,
                2130969746,
                2130969747,
                2130969749
            };
        STYLEABLE_105 = new int[]{
                2130969565,
                2130969566,
                2130969567
            };
        STYLEABLE_106 = new int[]{
                16843039,
                2130968613,
                2130968638,
                2130968665,
                2130968668,
                2130968669,
                2130968990,
                2130969328
            };
        STYLEABLE_107 = new int[]{
                16842930,
                16843126,
                16843131,
                16843362,
                2130969440
            };
        STYLEABLE_108 = new int[]{
                16842960,
                2130968847
            };
        STYLEABLE_109 = new int[]{
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533
            };
        STYLEABLE_110 = new int[]{
                16843161
            };
        STYLEABLE_111 = new int[]{
                2130968941
            };
        STYLEABLE_112 = new int[]{
                16843044,
                16843045,
                16843074,
                2130969545,
                2130969576,
                2130969616,
                2130969617,
                2130969621,
                2130969709,
                2130969710,
                2130969711,
                2130969744,
                2130969751,
                2130969752
            };
        STYLEABLE_113 = new int[]{
                2130969768
            };
        STYLEABLE_114 = new int[]{
                16842754,
                16842994,
                16843087
            };
        STYLEABLE_115 = new int[]{
                2130969624,
                2130969625,
                2130969626,
                2130969627,
                2130969628,
                2130969629,
                2130969630,
                2130969631,
                2130969632,
                2130969633,
                2130969634,
                2130969635,
                2130969636,
                2130969637,
                2130969638,
                2130969639,
                2130969640,
                2130969641,
                2130969642,
                2130969643,
                2130969644,
                2130969645,
                2130969646,
                2130969648,
                2130969649,
                2130969650
            };
        STYLEABLE_116 = new int[]{
                16842901,
                16842902,
                16842903,
                16842904,
                16842906,
                16842907,
                16843105,
                16843106,
                16843107,
                16843108,
                16843692,
                16844165,
                2130969066,
                2130969076,
                2130969656,
                2130969691
            };
        STYLEABLE_117 = new int[]{
                2130969689
            };
        // 63 entries, the first three below 2130968000. Position 62, the value stored in
        // INDEX_119, is its final slot, so this array has no room to lose an entry without that
        // index overrunning it.
        STYLEABLE_118 = new int[]{
                16842766,
                16842906,
                16843088,
                2130968699,
                2130968700,
                2130968701,
                2130968702,
                2130968703,
                2130968704,
                2130968705,
                2130968706,
                2130968707,
                2130968708,
                2130968709,
                2130968882,
                2130968883,
                2130968884,
                2130968885,
                2130968886,
                2130968887,
                2130968996,
                2130968997,
                2130968998,
                2130968999,
                2130969000,
                2130969001,
                2130969008,
                2130969009,
                2130969010,
                2130969011,
                2130969012,
                2130969013,
                2130969014,
                2130969018,
                2130969092,
                2130969093,
                2130969094,
                2130969095,
                2130969102,
                2130969103,
                2130969104,
                2130969105,
                2130969410,
                2130969411,
                2130969412,
                2130969413,
                2130969414,
                2130969425,
                2130969426,
                2130969427,
                2130969454,
                2130969455,
                2130969456,
                2130969526,
                2130969529,
                2130969586,
                2130969587,
                2130969588,
                2130969589,
                2130969590,
                2130969608,
                2130969609,
                2130969610
            };
        STYLEABLE_119 = new int[]{
                16842804,
                2130969002,
                2130969003
            };
        // 30 entries. The values 2130968853 through 2130968858 also appear in STYLEABLE_1, but at
        // positions 3 to 8 there and at positions 5 to 10 here.
        STYLEABLE_120 = new int[]{
                16842927,
                16843072,
                2130968718,
                2130968811,
                2130968812,
                2130968853,
                2130968854,
                2130968855,
                2130968856,
                2130968857,
                2130968858,
                2130969295,
                2130969296,
                2130969329,
                2130969338,
                2130969377,
                2130969378,
                2130969440,
                2130969604,
                2130969605,
                2130969606,
                2130969722,
                2130969724,
                2130969725,
                2130969726,
                2130969727,
                2130969728,
                2130969729,
                2130969730,
                2130969731
            };
        STYLEABLE_121 = new int[]{
                16842804,
                16842965,
                16842998,
                16843071,
                16843072,
                16843087,
                2130968668
            };
        STYLEABLE_122 = new int[]{
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130969753
            };
        STYLEABLE_123 = new int[]{
                16842960,
                2130968657,
                2130968843,
                2130968844,
                2130968985,
                2130969194,
                2130969367,
                2130969415,
                2130969584,
                2130969754,
                2130969756
            };
        STYLEABLE_124 = new int[]{
                2130968847,
                2130969483,
                2130969484,
                2130969485,
                2130969486
            };
        STYLEABLE_125 = new int[]{
                16842752,
                16842970,
                2130969402,
                2130969405,
                2130969701
            };
        STYLEABLE_126 = new int[]{
                16842964,
                2130968668,
                2130968669
            };
        STYLEABLE_127 = new int[]{
                16842948
            };
        // The last statement of the block; once it runs, every field has its value and class
        // initialization is complete. Its first value, 16842960, is also position 0 of
        // STYLEABLE_9, STYLEABLE_108 and STYLEABLE_123, and position 1 of STYLEABLE_35 and
        // STYLEABLE_80.
        STYLEABLE_128 = new int[]{
                16842960,
                16842994,
                16842995
            };
    }
}

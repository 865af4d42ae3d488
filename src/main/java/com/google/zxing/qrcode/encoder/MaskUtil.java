/*
 * Scores a QR module matrix under four mask penalty rules, and gives the mask bit for each of the
 * eight data mask patterns. Cells hold 1 for dark and 0 for light. Each rule scans the whole
 * matrix on its own and returns its weighted score.
 */
package com.google.zxing.qrcode.encoder;

final class MaskUtil {
    /**
     * Weight per rule.
     */
    private static final int PENALTY_RULE1 = 3;
    /**
     * Rule 1 adds its weight once per long run instead of multiplying; rules 2 to 4 multiply a
     * count by theirs.
     */
    private static final int PENALTY_RULE2 = 3;
    private static final int PENALTY_RULE3 = 40;
    private static final int PENALTY_RULE4 = 10;

    private MaskUtil() {
    }

    static int applyMaskPenaltyRule1(ByteMatrix matrix) {
        return penaltyRule1(matrix, true) + penaltyRule1(matrix, false);
    }

    /**
     * Counts every 2x2 block of one colour, overlapping blocks included, so a uniform 3x3 area
     * holds 4 blocks and scores 12.
     */
    static int applyMaskPenaltyRule2(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int y = 0; y < height - 1; y++) {
            byte[] arrayY = array[y];
            for (int x = 0; x < width - 1; x++) {
                int value = arrayY[x];
                if (value == arrayY[x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
                    penalty++;
                }
            }
        }
        return penalty * PENALTY_RULE2;
    }

    /**
     * Looks for the pattern 1011101 in each row and column with four light cells before or after
     * it; each hit costs 40.
     */
    static int applyMaskPenaltyRule3(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] arrayY = array[y];
                // The x + 6 < width check runs first, so the seven cells are read only when they
                // fit inside the row; the column test does the same with height.
                if (x + 6 < width && arrayY[x] == 1 && arrayY[x + 1] == 0 && arrayY[x + 2] == 1 && arrayY[x + 3] == 1 && arrayY[x + 4] == 1 && arrayY[x + 5] == 0 && arrayY[x + 6] == 1 && (isWhiteRange(arrayY, x - 4, x) || isWhiteRange(arrayY, x + 7, x + 11))) {
                    penalty++;
                }
                if (y + 6 < height && array[y][x] == 1 && array[y + 1][x] == 0 && array[y + 2][x] == 1 && array[y + 3][x] == 1 && array[y + 4][x] == 1 && array[y + 5][x] == 0 && array[y + 6][x] == 1 && (isWhiteColumnRange(array, x, y - 4, y) || isWhiteColumnRange(array, x, y + 7, y + 11))) {
                    penalty++;
                }
            }
        }
        return penalty * PENALTY_RULE3;
    }

    /**
     * Checks the half-open range [from, to), clamped to the row, so cells past the edge count as
     * light; any value other than 1 counts as light.
     */
    private static boolean isWhiteRange(byte[] array, int from, int to) {
        int start = Math.max(from, 0);
        int end = Math.min(to, array.length);
        for (int i = start; i < end; i++) {
            if (array[i] == 1) {
                return false;
            }
        }
        return true;
    }

    private static boolean isWhiteColumnRange(byte[][] array, int x, int from, int to) {
        int start = Math.max(from, 0);
        int end = Math.min(to, array.length);
        for (int i = start; i < end; i++) {
            if (array[i][x] == 1) {
                return false;
            }
        }
        return true;
    }

    static int applyMaskPenaltyRule4(ByteMatrix matrix) {
        int numDarkCells = 0;
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int y = 0; y < height; y++) {
            byte[] arrayY = array[y];
            for (int x = 0; x < width; x++) {
                if (arrayY[x] == 1) {
                    numDarkCells++;
                }
            }
        }
        int numTotalCells = matrix.getHeight() * matrix.getWidth();
        // |2*dark - total| * 10 / total is the distance from 50 % dark in whole 5 % steps.
        // Example: 441 cells with 260 dark give 790 / 441 = 1, so 10 points. The matrix must be
        // non-empty, since total is the divisor.
        return (Math.abs((numDarkCells * 2) - numTotalCells) * 10) / numTotalCells * PENALTY_RULE4;
    }

    /**
     * Returns true where the mask flips a module; x is the column and y the row. Example: pattern
     * 2 at x = 3 gives 3 % 3 = 0, so true. Patterns outside 0 to 7 throw.
     */
    static boolean getDataMaskBit(int maskPattern, int x, int y) {
        int intermediate;
        switch (maskPattern) {
            case 0:
                intermediate = (y + x) & 1;
                break;
            case 1:
                intermediate = y & 1;
                break;
            case 2:
                intermediate = x % 3;
                break;
            case 3:
                intermediate = (y + x) % 3;
                break;
            case 4:
                intermediate = ((y / 2) + (x / 3)) & 1;
                break;
            case 5:
                int temp = y * x;
                intermediate = (temp & 1) + (temp % 3);
                break;
            case 6:
                int temp2 = y * x;
                intermediate = ((temp2 & 1) + (temp2 % 3)) & 1;
                break;
            case 7:
                intermediate = (((y * x) % 3) + ((y + x) & 1)) & 1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return intermediate == 0;
    }

    /**
     * Scans rows when isHorizontal is true, columns otherwise. Each run of five or more equal
     * cells costs 3 plus one per cell beyond five, so a run of 7 adds 5. prevBit starts at -1 so
     * the first cell opens a run.
     */
    private static int penaltyRule1(ByteMatrix matrix, boolean isHorizontal) {
        int penalty = 0;
        int iLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int jLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();
        for (int i = 0; i < iLimit; i++) {
            int numSameBitCells = 0;
            int prevBit = -1;
            for (int j = 0; j < jLimit; j++) {
                int bit = isHorizontal ? array[i][j] : array[j][i];
                if (bit == prevBit) {
                    numSameBitCells++;
                } else {
                    if (numSameBitCells >= 5) {
                        penalty += (numSameBitCells - 5) + PENALTY_RULE1;
                    }
                    numSameBitCells = 1;
                    prevBit = bit;
                }
            }
            // The last run in a line is never followed by a change, so it is scored here.
            if (numSameBitCells >= 5) {
                penalty += (numSameBitCells - 5) + PENALTY_RULE1;
            }
        }
        return penalty;
    }
}

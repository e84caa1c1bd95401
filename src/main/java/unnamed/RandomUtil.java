package unnamed;

import java.util.Random;

public class RandomUtil {

    /**
     * Returns -1 for an inverted range, otherwise a value from lowerBound to upperBound.
     * Both bounds are inclusive, and any range that is not inverted is accepted.
     */
    public static int randomInRange(int lowerBound, int upperBound) {
        if (lowerBound > upperBound) {
            return -1;
        } else {
            Random random = new Random();
            int range = upperBound - lowerBound + 1;
            if (range > 0) {
                return random.nextInt(range) + lowerBound;
            }
            int rand;
            do {
                rand = random.nextInt();
            } while (rand < lowerBound || rand > upperBound);
            return rand;
        }
    }
}

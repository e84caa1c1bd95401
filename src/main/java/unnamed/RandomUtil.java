package unnamed;

import java.util.Random;

public class RandomUtil {

    /**
     * Returns -1 for an inverted range, otherwise a value from lowerBound to upperBound.
     * upperBound must be positive, because Random.nextInt throws otherwise.
     */
    public static int randomInRange(int lowerBound, int upperBound) {
        if (lowerBound > upperBound) {
            return -1;
        } else {
            Random random = new Random();
            int rand = random.nextInt(upperBound) % (upperBound - lowerBound + 1) + lowerBound;
            return rand;
        }
    }
}

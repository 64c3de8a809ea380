package com.zalmelin.collections;

/**
 * Finds the capacity of a growing hashtable.
 */
final class PrimeFinder
{
    private PrimeFinder()
    {
    }

    /**
     * @return the first prime from oldCapacity * 2 + 1 on
    */
    static int nextPrime(int oldCapacity)
    {
        int candidate = oldCapacity * 2 + 1;

        while (!isPrime(candidate)) {
            ++candidate;
        }

        return candidate;
    }

    private static boolean isPrime(int n)
    {
        if (n < 2) {
            return false;
        }

        for (int i = 2; i <= n / i; ++i) {
            if (0 == n % i) {
                return false;
            }
        }

        return true;
    }
}

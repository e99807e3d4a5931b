/*
 * Pre-generates 2048-bit key pairs on a background daemon thread, so callers can take one without
 * waiting for generation. The constructor starts the thread, which runs run(). run() builds a
 * generator from the decoded algorithm name, then loops forever: it makes a pair and, holding the
 * keyPairs lock, waits while the pool is full before appending it. takeFrom blocks until a pair
 * exists, and addTo lets callers put a pair back.
 */
package com.valtarex.lib.security;

import com.valtarex.lib.debug.Trace;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

class RsaKeyPair2048Pool implements Runnable {

	/**
	 * Pairs kept oldest first; this list is also the monitor for every wait and notify here.
	 */
	private LinkedList keyPairs = new LinkedList();
	private static final String[] strings = {
		decode(decodeChars("")),
		decode(decodeChars("")),
		decode(decodeChars("")) };

	/**
	 * Instances come only through the PoolAccessToken constructor; the daemon flag lets the JVM
	 * exit while this thread loops.
	 */
	private RsaKeyPair2048Pool() {

		Thread t = new Thread(this);
		t.setDaemon(true);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	private KeyPair takeKeyPair() {

		synchronized (keyPairs) {

			while (keyPairs.size() == 0) {

				try {

					keyPairs.wait();

				} catch (InterruptedException e) {
				}
			}

			// Takes the oldest pair; notify can wake the producer blocked on a full pool.
			KeyPair keyPair = (KeyPair) keyPairs.removeFirst();
			keyPairs.notify();
			return keyPair;
		}
	}

	private void addKeyPair(KeyPair keyPair) {

		synchronized (keyPairs) {

			keyPairs.addLast(keyPair);
			keyPairs.notifyAll();
		}
	}

	@Override
	public void run() {

		KeyPairGenerator generator;
		try {

			generator = KeyPairGenerator.getInstance(strings[1]);

		} catch (NoSuchAlgorithmException e) {

			Trace.logError(strings[0], strings[2], e);
			return;
		}

		generator.initialize(2048, PKIHelper.getRandom());

		while (true) {

			KeyPair keyPair;
			try {

				keyPair = generator.generateKeyPair();

			} catch (Exception e) {

				throw new IllegalArgumentException(e.getMessage());
			}

			synchronized (keyPairs) {

				// The size is re-checked after each wake because notifyAll also wakes other
				// waiters; with a pool size of 4, the fifth pair waits here until a take.
				while (keyPairs.size() >= PKIHelper.getPoolSize()) {

					try {

						keyPairs.wait();

					} catch (InterruptedException e) {
					}
				}

				// The lock is already held, and the monitor is reentrant, so addKeyPair locks
				// again and wakes any blocked takers.
				addKeyPair(keyPair);
			}
		}
	}

	RsaKeyPair2048Pool(PoolAccessToken t) {
		this();
	}

	static KeyPair takeFrom(RsaKeyPair2048Pool pool) {
		return pool.takeKeyPair();
	}

	static void addTo(RsaKeyPair2048Pool pool, KeyPair keyPair) {
		pool.addKeyPair(keyPair);
	}

	private static char[] decodeChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 0x1E;
		}
		return c;
	}

	/**
	 * XORs each char with a key chosen by its index modulo 5, then interns the result.
	 */
	private static String decode(char[] c) {
		for (int i = 0, l = c.length; i < l; i++) {
			switch (i % 5) {
			case 0:
				c[i] ^= 12;
				break;
			case 1:
				c[i] ^= 12;
				break;
			case 2:
				c[i] ^= 56;
				break;
			case 3:
				c[i] ^= 61;
				break;
			default:
				c[i] ^= 30;
				break;
			}
		}
		return new String(c).intern();
	}

}

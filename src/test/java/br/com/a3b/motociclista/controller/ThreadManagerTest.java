/*
 * Runs ThreadManager on a thread of its own with work that only counts its calls, and expects that
 * work to run again after returning, with the count reaching two within the ten seconds Host.ate
 * waits.
 */
package br.com.a3b.motociclista.controller;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import standin.Host;

/** The watch over HighLander's loop. */
@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {

	@Test
	public void workWhoseThreadEndedRunsAgain() {
		AtomicInteger voltas = new AtomicInteger();
		new Thread(new ThreadManager(RuntimeEnvironment.getApplication(), voltas::incrementAndGet)).start();
		assertTrue(Host.ate(() -> voltas.get() >= 2, 10));
	}
}

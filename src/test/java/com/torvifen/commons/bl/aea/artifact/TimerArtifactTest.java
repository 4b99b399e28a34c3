/*
 * Starts TimerArtifact and WeekTimerArtifact through ArtifactHost.make and stops them with
 * dispose, counting each Tick event the listener receives as a semaphore permit. The local hour is
 * forced by replacing the default time zone, which the @After method puts back.
 */
package com.torvifen.commons.bl.aea.artifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.daltelin.framework.Artifact;
import org.daltelin.framework.ArtifactHost;
import org.junit.After;
import org.junit.Test;

/** The timers as the framework host starts them; the clock's hour is set through the default time zone. */
public class TimerArtifactTest {
	private final TimeZone zone = TimeZone.getDefault();
	private final Semaphore ticks = new Semaphore(0);
	private final Artifact.Listener listener = (artifact, event) -> {
		if (event instanceof TimerArtifact.Tick) ticks.release();
	};

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** A zone in which the local hour is now the given one (and the next one stays on its side of 22-6). */
	private static void hourNow(int hour) {
		long utcHour = System.currentTimeMillis() / 3600000L % 24;
		// Example: UTC hour 20 with wanted hour 23 gives offset 3. UTC hour 5 with wanted hour 2
		// gives (−3 % 24 + 24) % 24 = 21, which becomes −3 hours because it is above 12.
		long offset = ((hour - utcHour) % 24 + 24) % 24;
		TimeZone.setDefault(new SimpleTimeZone((int) ((offset > 12 ? offset - 24 : offset) * 3600000L), "test"));
	}

	@Test
	public void timerTicksInAWindowThatWrapsPastMidnightAndNotOutsideIt() throws Exception {
		hourNow(23);
		Artifact inside = ArtifactHost.make(TimerArtifact.class, listener, 20, 22, 6);
		assertTrue(ticks.tryAcquire(2, 5, TimeUnit.SECONDS));
		ArtifactHost.dispose(inside);

		hourNow(12);
		ticks.drainPermits();
		Artifact outside = ArtifactHost.make(TimerArtifact.class, listener, 20, 22, 6);
		// Outside the window, 300 ms with no permit released shows that no tick fired.
		Thread.sleep(300);
		ArtifactHost.dispose(outside);
		assertEquals(0, ticks.availablePermits());
	}

	@Test
	public void weekTimerTicksInTheAnyDayWindowUntilDestroyed() throws Exception {
		hourNow(2);
		Artifact timer = ArtifactHost.make(WeekTimerArtifact.class, listener, 20, Map.of(0, new WeekTimerArtifact.Interval(22, 6)));
		assertTrue(ticks.tryAcquire(2, 5, TimeUnit.SECONDS));
		ArtifactHost.dispose(timer);
		// The pause lets any tick already under way arrive before the permits are cleared, so only
		// ticks after dispose are counted.
		Thread.sleep(100);
		ticks.drainPermits();
		Thread.sleep(200);
		assertEquals(0, ticks.availablePermits());
	}
}

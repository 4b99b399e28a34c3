/*
 * Empty subclass, so all behaviour comes from RegisterLoginActivity.
 */
package com.lannefen.cmlmonitor;

import com.lannefen.commons.RegisterLoginActivity;

public class CMLMonitor extends RegisterLoginActivity {
}

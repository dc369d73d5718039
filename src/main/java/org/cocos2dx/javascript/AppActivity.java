package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game template's activity: the engine's activity, which AdActivity builds on. */
public class AppActivity extends Cocos2dxActivity {
}

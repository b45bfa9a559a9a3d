// Stand-in for the PassGuard bank keyboard (cn.cmbc.passguard): what to run when the keyboard shows or hides.
package cn.cmbc.passguard;

public interface doAction {
	void doActionFunction();
}

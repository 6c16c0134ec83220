/*
 * Command contract with undo and redo, each paired with an availability check.
 */
package com.talnolin.utils;

//命令员接口
public abstract interface UndoCommand
{
	public abstract void undo();

	public abstract boolean canUndo();

	public abstract void redo();

	public abstract boolean canRedo();
}

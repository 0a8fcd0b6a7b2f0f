/*
 * Stand-in for the host platform: a node of a tree control, with its children.
 */
package kd.bos.entity.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps parent id, id, text, type and an opened flag; getChildren returns the live list addChild
 * appends to.
 */
public class TreeNode {

    private final String parentid;

    private final String id;

    private final String text;

    private final String type;

    private boolean isOpened;

    private final List<TreeNode> children = new ArrayList<>();

    public TreeNode(String parentid, String id, String text, String type) {
        this.parentid = parentid;
        this.id = id;
        this.text = text;
        this.type = type;
    }

    public void setIsOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }

    public boolean isIsOpened() {
        return isOpened;
    }

    public void addChild(TreeNode child) {
        children.add(child);
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public String getParentid() {
        return parentid;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}

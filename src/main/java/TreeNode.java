/**
 * Binary tree node with a short key code; leaves carry a caption, while inner nodes carry left and
 * right children.
 */
final class TreeNode
{
public short keyCode;
public String caption;
public TreeNode left;
public TreeNode right;

/**
* Leaf node constructor.
*/
public TreeNode(String caption, short keyCode)
{
this.caption = caption;
this.keyCode = keyCode;
}

public TreeNode(TreeNode left, TreeNode right, short keyCode)
{
this.left = left;
this.right = right;
this.keyCode = keyCode;
}

}

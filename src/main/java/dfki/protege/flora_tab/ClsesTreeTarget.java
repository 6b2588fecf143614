package dfki.protege.flora_tab;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.util.LazyTreeNode;
import edu.stanford.smi.protege.util.Log;
import edu.stanford.smi.protege.util.ModalDialog;
import edu.stanford.smi.protege.util.SystemUtilities;
import edu.stanford.smi.protege.util.TreeTarget;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

class ClsesTreeTarget extends TreeTarget {

    public ClsesTreeTarget() {
	// The tree is a drop target only; the dragged instance is retyped, not copied into the tree.
	super(false);
    }

    /*
     * Here we change the type of an instance.
     */
    public boolean doDrop(JTree tree, Object draggedObject, int row, Object copiedObject) {

	boolean success = false;

	TreePath path = tree.getPathForRow(row);
	// Every row is assumed to hold a LazyTreeNode whose user object is a Cls.
	LazyTreeNode node = (LazyTreeNode) path.getLastPathComponent();
	Cls cls = (Cls) node.getUserObject(); // cls is the node in the tree

	Instance instance = (Instance) draggedObject; // instance is being moved

	/*
	  If the user tries to drop over an abstract class, warn & ignore the drop.
	  If the instance already belongs to the class, do nothing
	*/
	if (cls.isAbstract()) {
	    Log.warning("cannot create instance of abstract class", this, "doDrop");
	}
	else if (instance.hasDirectType(cls)) {
	    Log.trace("do nothing", this, "doDrop", draggedObject, cls);
	}
	else {
	    // classes may only get a metaclass as their new type
	    if (instance instanceof Cls) {
		if (cls.isClsMetaCls()) {
		    if (confirm((JComponent) tree, instance, cls)) {
			instance.setDirectType(cls);
			success = true;
		    }
		}
	    }
	    // other instances may only get a non-metaclass as their new type
	    else {
		if (!cls.isClsMetaCls()) {
		    if (confirm((JComponent) tree, instance, cls)) {
			instance.setDirectType(cls);
			success = true;
		    }
		}
	    }
	}

	// Stays false for an abstract target, an unchanged type, a class/metaclass mismatch, or a
	// declined dialog.
	return success;
    }

    private boolean confirm(JComponent component, Instance instance, Cls cls) {
	boolean confirmed = true;
        // Where a modal dialog cannot be shown during a drop, the type change goes through
        // unasked.
        if (SystemUtilities.modalDialogInDropWorks()) {
	    // Only a return value of 1 counts as the user agreeing.
	    confirmed = ModalDialog.showMessageDialog(component,
						      "Change class of \"" + instance.getBrowserText() +
						      "\" to " + cls.getName() + "?",
						      11) == 1;
        }
	return confirmed;
    }

}

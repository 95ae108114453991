package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Registry of named application components, each initialized once.
 */
public abstract class ServiceLocator {
    private Hashtable components = new Hashtable();
    private Vector initialized = new Vector();
    /**
     * Stays null until initialize runs, so getInstance returns null before then.
     */
    private static ServiceLocator instance;
    
    public static ServiceLocator getInstance(){
        return instance;    
    }
    
    public abstract void registerComponents();
    
    //create instance, register midlet, register components, init all components
    public static void initialize(RavenMIDlet midlet){
        instance=new ViewRegistry();
        instance.register("RavenMIDlet",midlet);
        System.out.println("Accessor: instance created");
        instance.registerComponents();      
        System.out.println("Accessor: components created");
        instance.initAll();
        System.out.println("Accessor: components initialized");        
    }        

    //initalize all components in hashtable
    public final void initAll(){
    	// Hashtable key order is unspecified, so ordering between components comes only from
    	// DependentComponent child lists.
    	for(Enumeration e=components.keys(); e.hasMoreElements(); ){
    		String key=(String)e.nextElement();
    		initComponent(key);
    	}
    }

    // initializes the listed child components first; each key is handled only once
    private void initComponent(String key){
    	// A key is recorded only after its children and itself finish, so child lists must not
    	// lead back to an ancestor. Keys that are unregistered or not Initializable are still
    	// recorded.
    	if(!initialized.contains(key)){
            Object c = components.get(key);
            if(c instanceof Initializable){
            	//call init for all components return by this component
            	if(c instanceof DependentComponent){
            		System.out.println("Accessor: init childs of "+key);
            		String[] child=((DependentComponent)c).getDependencies();
            		for(int i=0; i<child.length; i++){
            			initComponent(child[i]);
            		}
            	} 
	    		System.out.println("Accessor: init "+key);            		
	            ((Initializable)c).init();
            }else{
	    		System.out.println("Accessor: "+key+" not implements RequireInit");            	
            }
            initialized.addElement(key);
    	}
    }
    
    public final Object getComponent(String s){
        Object o=components.get(s);
        if(o==null){
	        System.out.println("Object "+s+" not registered in container");
        }else
        	System.out.println("Getting object "+s);
        return o;
    }

    public String toString(){
        StringBuffer sb=new StringBuffer();
        for(Enumeration e=components.keys(); e.hasMoreElements(); ){
            Object key=e.nextElement();
            Object value=components.get(key);
            sb.append(key.toString()+"-"+value.toString()+";\n");
        }
        return sb.toString();
    }        

    public final  void register(String key,Object value){
        System.out.println("Adding "+key);
        // Registering the same key again replaces the earlier value; Hashtable rejects null keys
        // and values.
        components.put(key,value);
        System.out.println("Added "+key);
    }
    
    
}

/*
 * Sorts string lists in place, ascending with byString or descending with byStringB. Each
 * comparator compares the String form of its arguments, so order is plain character order: "10"
 * sorts before "9", and a null element compares as "null".
 */
package com.android.mfin2012;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Sort_List {
	final Comparator comp=new Comparator()     {         
			public int compare(Object object1,Object object2)         
			{             
			 String start1 = ""+object1;             
			 String start2 = ""+object2;             	
			 return start1.compareTo( start2 );         
			}     
        }; 
    final Comparator compb=new Comparator()     {         
			public int compare(Object object1,Object object2)         
			{             
			 String start1 = ""+object1;             
			 String start2 = ""+object2;             	
			 // Negating the ascending result reverses the order: ["b","a","c"] becomes c, b, a.
			 return -start1.compareTo( start2 );         
			}     
       }; 
	public void byString(List<String> lst)  {

		Collections.sort(lst,comp);
	}
	public void byStringB(List<String> lst)  {
		
		Collections.sort(lst,compb);
	}	
}

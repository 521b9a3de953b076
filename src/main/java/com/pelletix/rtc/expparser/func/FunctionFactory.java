/*
 * Registry of expression functions that hands out fresh or per-session instances. init registers
 * one prototype per function, kept both in registration order and in a map keyed by getName().
 * getFunction(name) returns a clone, so callers never set operands on a prototype. The session
 * overload lazily creates a SessionFunctions per id, and that object caches one clone per name
 * until clearSession drops it.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;

import java.util.ArrayList;
import java.util.HashMap;

public class FunctionFactory
{
	/**
	 * Registration order, as exposed by getFunctions and getFunctionNames; regularFunctions maps
	 * each getName() to the same prototype.
	 */
	ArrayList functions = new ArrayList();
	HashMap regularFunctions = new HashMap();
	
	/**
	 * Session id to SessionFunctions, filled on first lookup for an id.
	 */
	HashMap sessions = new HashMap();
	
	// singleton
	private static FunctionFactory singleton = new FunctionFactory();


	private FunctionFactory()
	{	
		init();		
	}
	
	
	private void addFunction(FunctionIF func)
	{
		functions.add(func);
		// A repeated name would replace the earlier map entry while both stay in the list.
		regularFunctions.put(func.getName(), func);
	}
	
	private void init()
	{
		addFunction(new AddFunc());
		addFunction(new SubtractFunc());
		addFunction(new MultiplyFunc());
		addFunction(new DivideFunc());
		
		addFunction(new EqualFunc());
		addFunction(new GreaterEqualFunc());
		addFunction(new LessEqualFunc());
		addFunction(new GreaterFunc());
		addFunction(new LessFunc());
		
		addFunction(new AndFunc());
		addFunction(new OrFunc());
		
		addFunction(new Log10Func());
		addFunction(new Exp10Func());
		addFunction(new MaxFunc());
		addFunction(new MinFunc());
				
		addFunction(new IsNullFunc());
		addFunction(new ConcatFunc());
		addFunction(new IndexOfFunc());
		addFunction(new MatchExactFunc());
		addFunction(new MatchFunc());
		addFunction(new SubstrFunc());
		addFunction(new ReplaceAllFunc());
		addFunction(new ReplaceFirstFunc());
		addFunction(new UpperCaseFunc());
		addFunction(new LowerCaseFunc());
		addFunction(new WordCountFunc());
		addFunction(new WordsInListFunc());
		addFunction(new IfFunc());
		addFunction(new AddRowNumberFunc());
	}
	
	public static FunctionFactory getInstance()
	{
		return singleton;
	}
	
	public ArrayList getFunctions()
	{
		// Returns the internal list itself, so caller changes alter the factory's list.
		return functions;
	}
	
	public ArrayList getFunctionNames()
	{
		ArrayList names = new ArrayList();
		for (int i = 0; i < functions.size() ; i++)
		{
			FunctionIF func = (FunctionIF) functions.get(i);
			names.add(func.getName());
		}
		
		return names;
	}
	
	public FunctionIF getFunction(String name)
	{
		FunctionIF func = (FunctionIF) regularFunctions.get(name);
		if (func == null)
		{
			return null;
		}

		// Unknown names give null; known ones give a clone with no operands.
		return (FunctionIF) func.clone();
	}
	
	public FunctionIF getFunction(String name, String session_id)
	{
		// Creates the session cache on first use of an id.
		if (!sessions.containsKey(session_id))
		{
			sessions.put(session_id, new SessionFunctions(session_id));
		}
		
		SessionFunctions session = (SessionFunctions) sessions.get(session_id);
		
		// Repeated calls with the same name and id return the same instance, so operands set on it
		// persist within the session.
		return session.getFunction(name);
	}
	
	public void clearSession(String session_id)
	{
		// Drops all cached instances for the id; a later lookup starts with fresh clones.
		sessions.remove(session_id);
	}

	public class SessionFunctions
	{
		String id = "";
		HashMap functions = new HashMap();
		
		public SessionFunctions(String session)
		{
			id = session;
		}
		
		public FunctionIF getFunction(String name)
		{
			if (!functions.containsKey(name))
			{
				// This already returns a clone; it is cloned once more before caching, and the
				// cached copy is what callers get.
				FunctionIF func = FunctionFactory.getInstance().getFunction(name);
				if (func == null)
				{
					return null;
				}
				functions.put(name, func.clone());
			}
			
			return (FunctionIF) functions.get(name);
		}
		
	}
}

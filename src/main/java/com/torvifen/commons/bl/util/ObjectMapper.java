package com.torvifen.commons.bl.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Reflection-based copy from one object graph to another, driven by a map whose values are either
 * target classes or ExplicitMappingFunction instances.
 */
public class ObjectMapper {
	/**
	 * Null input returns null; an object whose class has no class mapping is returned unchanged.
	 */
	public static Object map(Object dao_obj, Map<Class<?>, Object> mapping) throws MappingException {
		try {
			if(dao_obj != null) {
				/**
				 * Se l'oggetto è un Enum, la sua mappatura viene fatta direttamente
				 */
				if(Enum.class.isAssignableFrom(dao_obj.getClass())) {
					@SuppressWarnings("rawtypes")
					Enum dao_enum = (Enum)dao_obj;
					String enum_val = dao_enum.toString();
					Class<?> enum_type = dao_enum.getClass();
					
					@SuppressWarnings("unchecked")
					Class<? extends Enum> blEnumClass = (Class<? extends Enum>)_getMapping(enum_type, mapping);
					
					return (blEnumClass != null) ? Enum.valueOf(blEnumClass, enum_val) : dao_obj;
				}
				/**
				 * Altrimenti si costruisce l'oggetto finale campo per campo; per i campi per i quali è
				 * definito un explicit mapping si utilizza tale funzionalità
				 */
				else {
					Class<?> dao_obj_class = dao_obj.getClass();
					Class<?> bl_obj_class = _getMapping(dao_obj_class, mapping);
					
					if(bl_obj_class != null) {
						// getDeclaredConstructor throws NoSuchMethodException rather than
						// returning null, so a missing no-arg constructor surfaces as a wrapped
						// exception.
						Constructor<?> constr = bl_obj_class.getDeclaredConstructor();
				
						if(constr != null) {
							// Allows private no-arg constructors.
							constr.setAccessible(true);				
							
							Object bl_obj = constr.newInstance();
							
							// Includes inherited fields, so superclass state is copied too.
							Field[] dao_obj_fields = _getFields(dao_obj_class);
							
							for(Field dao_f : dao_obj_fields) {
								// Final and static fields are skipped because they cannot or
								// should not be set per instance.
								if(!Modifier.isFinal(dao_f.getModifiers()) && !Modifier.isStatic(dao_f.getModifiers())) {
									@SuppressWarnings("rawtypes")
									ExplicitMappingFunction explicitmap = _getExplicitMapping(dao_f.getType(), mapping);
									boolean explicitmap_result = false;
									
									if(explicitmap != null) {
										dao_f.setAccessible(true);
										
										// The function receives the field value, not the owning
										// object.
										explicitmap_result = explicitmap.explicitMap(dao_f, dao_f.get(dao_obj), bl_obj);
									}
									
									if(!explicitmap_result) {
										// Fields are matched by name only; a source field with no
										// same-named target field is ignored.
										Field bl_f = _getField(bl_obj_class, dao_f.getName());
							
										if(bl_f != null) {
											bl_f.setAccessible(true);
											dao_f.setAccessible(true);
										
											// Null source values are skipped, so the target keeps
											// whatever its constructor set.
											if(dao_f.get(dao_obj) != null) {
												/**
												 * Se il field è un Enum, la sua mappatura viene fatta direttamente
												 */
												if(Enum.class.isAssignableFrom(dao_f.getType())) {
													@SuppressWarnings("rawtypes")
													Enum enum_val_obj = (Enum)dao_f.get(dao_obj);
													String enum_val_str = enum_val_obj.toString();
													Class<?> enum_type = enum_val_obj.getClass();
													
													@SuppressWarnings("unchecked")
													Class<? extends Enum> blEnumClass = (Class<? extends Enum>)_getMapping(enum_type, mapping);
													
													bl_f.set(bl_obj, (blEnumClass != null) ? Enum.valueOf(blEnumClass, enum_val_str) : enum_val_obj); 
												}
												/**
												 * Se il field è un array e il tipo dei suoi elementi è mappato, gli elementi
												 * vengono mappati singolarmente in un nuovo array
												 */
												else if(dao_f.getType().isArray()) {
													Object dao_array_obj = dao_f.get(dao_obj);
													// Read through Array so primitive arrays work too.
													int length = Array.getLength(dao_array_obj);
													
													Class<?> dao_array_type = dao_f.getType().getComponentType();
													Class<?> bl_array_type = (Class<?>)mapping.get(dao_array_type);
													
													// Without a mapping for the component type the same
													// array instance is shared with the source.
													Object bl_array_obj = (bl_array_type != null) ? (Object)Array.newInstance(bl_array_type, length) : dao_array_obj;
													
													if(bl_array_type != null) {
														int index = 0;
														
														for(; index < length; index++) {
															// Example: a source array of 3 items gives a new
															// target array of length 3, each item mapped
															// recursively.
															Array.set(bl_array_obj, index, map(Array.get(dao_array_obj, index), mapping));
														}
													}
													
													bl_f.set(bl_obj, bl_array_obj);
												}
												/**
												 * Se il field è una Collection/List/Set, i mapping dei singoli oggetti che contiene vengono
												 * gestiti singolarmente
												 */
												else if(Collection.class.isAssignableFrom(dao_f.getType())) {
													if(List.class.isAssignableFrom(dao_f.getType())) {
														List<?> items = (List<?>)dao_f.get(dao_obj);
														List<Object> res_items;
														
														// A declared interface type gets a LinkedList; a
														// concrete type is built with its public no-arg
														// constructor.
														if(dao_f.getType().equals(List.class)) {
															res_items = new LinkedList<Object>();
														}
														else {
															res_items = (List<Object>)dao_f.getType().newInstance();
														}
														
														// Elements are mapped recursively, so unmapped
														// elements are copied by reference.
														for(Object item : items) {
															res_items.add(map(item, mapping));
														}
														
														bl_f.set(bl_obj, res_items);
													}
													else {
														Collection<?> items = (Collection<?>)dao_f.get(dao_obj);
														Collection<Object> res_items;
														
														if(dao_f.getType().isInterface() && dao_f.getType().isAssignableFrom(LinkedList.class)) {
														res_items = new LinkedList<Object>();
														}
														else if(dao_f.getType().isInterface() && dao_f.getType().isAssignableFrom(LinkedHashSet.class)) {
														res_items = new LinkedHashSet<Object>();
														}
														else {
														res_items = (Collection<Object>)dao_f.getType().newInstance();
														}
														
														for(Object item : items) {
														res_items.add(map(item, mapping));
														}
														
														bl_f.set(bl_obj, res_items);
													}
												}
												/**
												 * Se il field è una Map, i mapping dei singoli oggetti che contiene vengono
												 * gestiti singolarmente
												 */
												else if(Map.class.isAssignableFrom(dao_f.getType())) {							
													Map<?,?> items = (Map<?,?>)dao_f.get(dao_obj);
													Map<Object, Object> res_items;
													
													if(dao_f.getType().equals(Map.class)) {
														res_items = new HashMap<Object, Object>();
													}
													else {
														res_items = (Map<Object,Object>)dao_f.getType().newInstance();
													}
													
													// Both keys and values are mapped; two keys mapping
													// to equal results collapse into one entry.
													for(Object key : items.keySet()) {
														Object bl_key = map(key, mapping);
														
														res_items.put(bl_key, map(items.get(key), mapping));													
													}
													
													bl_f.set(bl_obj, res_items);
												}
												else {
													// Everything else is copied directly when types
													// match, otherwise mapped recursively.
													_mapField(dao_obj, bl_obj, dao_f, bl_f, mapping);
												}
											} 
										}
									}
								}
							}
							
							return bl_obj;
						}
						else {
							throw new MappingException("mapping exception -  no empty constructor is found for an object.");
						}
					}
	                       
					return dao_obj;
				}
			}
		}
		catch (InstantiationException e) {
	        throw new MappingException(e);
	    }
	    catch (IllegalAccessException e) {
	        throw new MappingException(e);
	    } 
		catch (SecurityException e) {
	        throw new MappingException(e);
	    }
		catch (NoSuchFieldException e) {
	        throw new MappingException(e);
	    }
		catch (NoSuchMethodException e) {
	        throw new MappingException(e);
	    }
		catch (IllegalArgumentException e) {
	        throw new MappingException(e);
	    }
		catch (InvocationTargetException e) {
	        throw new MappingException(e);
	    }
				
		// Reached only when the input is null.
		return null;
	}
	
	private static void _mapField(Object source_object, Object dest_object, Field source_field, Field dest_field, Map<Class<?>, Object> mapping) throws IllegalArgumentException, IllegalAccessException, MappingException {
		if(source_field.getType().equals(dest_field.getType())) {
			dest_field.set(dest_object, source_field.get(source_object));
		}
		else {
			dest_field.set(dest_object, map(source_field.get(source_object), mapping));
		}
	}
	
	/**
	 * Restituisce la classe nella quale l'oggetto passato è da mappare. Se l'oggetto passato
	 * è una classe ereditaria di una classe settata in mapping, la mappatura di quest'ultima viene
	 * restituita come classe della sua mappatura
	 * 
	 * @param cls
	 * @param mapping
	 * @return Object (Class<?>)
	 */
	private static Class<?> _getMapping(Class<?> cls, Map<Class<?>, Object> mapping) {
		// An exact class key wins; otherwise the first assignable key found wins, and HashMap
		// iteration order makes that choice undefined when several supertypes are registered.
		Object res = mapping.get(cls);
		
		if(res == null || !(res instanceof Class<?>)) {
			for(Class<?> from : mapping.keySet()) {
				if(from.isAssignableFrom(cls)) {
					res = mapping.get(from);
					
					if(res != null && res instanceof Class<?>) {
						return (Class<?>)res;
					}
				}
			}
			
			return null;
		}
		
		return (Class<?>)res;
	}
	
	/**
	 * Restituisce l'oggetto per l'explicit mapping se settato,
	 * 
	 * @param cls
	 * @param mapping
	 * @return ExplicitMappingFunction
	 */
	private static ExplicitMappingFunction<?> _getExplicitMapping(Class<?> cls, Map<Class<?>, Object> mapping) {
		// Same lookup rule as _getMapping but accepting only ExplicitMappingFunction values.
		Object res = mapping.get(cls);
		
		if(res == null || !(res instanceof ExplicitMappingFunction)) {
			for(Class<?> from : mapping.keySet()) {
				if(from.isAssignableFrom(cls)) {
					res = mapping.get(from);
					
					if(res != null && res instanceof ExplicitMappingFunction<?>) {
						return (ExplicitMappingFunction<?>)res;
					}
				}
			}
			
			return null;
		}
		
		return (ExplicitMappingFunction<?>)res;
	}
	
	/**
	 * Restituisce una lista contenente gli attributi della classe passata,
	 * compresi quelli delle sue classi padre.
	 *  
	 * @param cls
	 * @return
	 */
	private static Field[] _getFields(Class<?> cls) {
		// Subclass fields come first; a field hidden by a subclass appears once per declaring
		// class.
		List<Field> fields = new LinkedList<Field>();
		Class<?> tmp_class = cls;
		
		do {
			fields.addAll(Arrays.asList(tmp_class.getDeclaredFields()));
			
			tmp_class = tmp_class.getSuperclass();
		} while(tmp_class != null);
		
		return (Field[])fields.toArray(new Field[fields.size()]);
	}
	
	/**
	 * Restituisce l'oggetto field della classe passata e se non è presente nella stessa
	 * ricerca in ogni classe padre, fino a trovare il primo oggetto.
	 * 
	 * @param cls
	 * @param name
	 * @return
	 * @throws NoSuchFieldException
	 */
	private static Field _getField(Class<?> cls, String name) throws NoSuchFieldException {
		// Returns the nearest declaration in the hierarchy, or null if none, never throwing
		// despite the signature.
		Class<?> tmp_class = cls;
		
		do {
			try {
				Field field = tmp_class.getDeclaredField(name);
		
				if(field != null) {
					return field;
				}
			}
			catch (NoSuchFieldException ex) {
			}
			
			tmp_class = tmp_class.getSuperclass();
		} while(tmp_class != null);
		
		return null;
	}
}

#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

// Light grey by luminance.
void main() {
	vec4 c = v_color * texture2D(u_texture, v_texCoords);
	gl_FragColor = vec4(mix(vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114))), vec3(1.0), 0.4), c.a);
}

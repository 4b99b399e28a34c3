// Draws the chart of the My progress pages: the series that Android.getChartSeries() gives (a script
// literal: a list of {name, marker, dataLabels, data: [[millis, value], ...]}) as lines on the page's
// canvas, then tells the app with Android.chartDrawn().
function drawChart(canvas) {
	var series = eval('(' + Android.getChartSeries() + ')');
	var w = canvas.width = window.innerWidth, h = canvas.height = window.innerHeight - canvas.offsetTop;
	var g = canvas.getContext('2d'), left = 50, right = w - 20, top = 30, bottom = h - 30;
	var minX = Infinity, maxX = -Infinity, maxY = 0;
	series.forEach(function (s) {
		s.data.forEach(function (p) {
			minX = Math.min(minX, p[0]); maxX = Math.max(maxX, p[0]); maxY = Math.max(maxY, p[1]);
		});
	});
	if (minX == maxX) { minX -= 86400000; maxX += 86400000; }
	maxY = maxY > 0 ? maxY * 1.15 : 1;
	function x(v) { return left + (v - minX) / (maxX - minX) * (right - left); }
	function y(v) { return bottom - v / maxY * (bottom - top); }
	g.font = '12px sans-serif';
	g.strokeStyle = g.fillStyle = '#888888';
	g.beginPath(); g.moveTo(left, top); g.lineTo(left, bottom); g.lineTo(right, bottom); g.stroke();
	for (var i = 0; i <= 4; i++) {
		g.fillText(String(+(maxY * i / 4).toPrecision(2)), 5, y(maxY * i / 4) + 4);
	}
	if (isFinite(minX)) {
		g.fillText(new Date(minX).toLocaleDateString(), left, bottom + 18);
		var last = new Date(maxX).toLocaleDateString();
		g.fillText(last, right - g.measureText(last).width, bottom + 18);
	}
	series.forEach(function (s) {
		var m = s.marker || {}, labels = s.dataLabels || {};
		g.strokeStyle = '#2f7ed8'; g.lineWidth = 2;
		g.fillStyle = '#000000'; g.fillText(s.name, left + 10, 15);
		g.beginPath();
		s.data.forEach(function (p, n) { n ? g.lineTo(x(p[0]), y(p[1])) : g.moveTo(x(p[0]), y(p[1])); });
		g.stroke();
		s.data.forEach(function (p) {
			g.beginPath(); g.arc(x(p[0]), y(p[1]), m.radius || 4, 0, 2 * Math.PI);
			g.fillStyle = m.fillColor || '#2f7ed8'; g.fill();
			g.lineWidth = m.lineWidth || 1; g.strokeStyle = m.lineColor || '#2f7ed8'; g.stroke();
			if (labels.enabled) {
				var text = labels.formatter ? labels.formatter.call({ x: p[0], y: p[1] }) : String(p[1]);
				g.fillStyle = labels.color || '#000000';
				g.fillText(text, x(p[0]) - g.measureText(text).width / 2, y(p[1]) - (m.radius || 4) - (labels.padding || 2));
			}
		});
	});
	Android.chartDrawn();
}
